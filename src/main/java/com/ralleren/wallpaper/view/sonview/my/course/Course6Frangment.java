/*
 * Displays the fragment_course6 layout without wiring any views. getInstance puts a position
 * string in the arguments, and onActivityCreated reads it with the same "position" key and logs
 * it.
 */
package com.ralleren.wallpaper.view.sonview.my.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralleren.wallpaper.R;

public class Course6Frangment extends Fragment {

    /**
     * Overwritten in onActivityCreated. Inside this class it is used only in the log line.
     */
    private String position="0";

    public Course6Frangment() {
    }

    /*
     *  获得该Fragmeng 对象
     */
    public  static Course6Frangment getInstance(String position){
        Course6Frangment frag=new Course6Frangment();
        Bundle bundle=new Bundle();
        bundle.putString("position",position);
        // Arguments set here come back unchanged when the fragment is restored.
        frag.setArguments(bundle);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_course6,null);

        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取传递过来的position
        position  = getArguments().getString("position");

        Log.d("print",getClass().getSimpleName()+">>>>--------xxxx----->" + position);
    }


}
