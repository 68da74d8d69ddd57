package com.ralleren.wallpaper.entity;

/** The image jobs' result (get_aiconvert_result) comes in the same shape as the painting result. */
public class Aiimagenewentity extends Aiimageentity {
}
