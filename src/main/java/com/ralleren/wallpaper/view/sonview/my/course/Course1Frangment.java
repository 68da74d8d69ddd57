/*
 * Shows a list of ten rows. Each row pairs a CheckBox with a TextView that appears when the box is
 * checked and disappears when it is unchecked. onCreateView inflates the layout and wires every
 * row the same way: a checked-change listener on the box sets the text's visibility, and a click
 * listener on the surrounding row flips the box, so a tap anywhere on the row goes through the
 * box's listener. getInstance packs a position string into the fragment arguments, and
 * onActivityCreated reads it back later in the lifecycle and logs it.
 */
package com.ralleren.wallpaper.view.sonview.my.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralleren.wallpaper.R;

/**
 * Keeps no per-row fields. Whether a row's text is shown is decided only by that row's CheckBox.
 */
public class Course1Frangment  extends Fragment {

    /**
     * Starts as "0" and is replaced by the argument value in onActivityCreated. Within this class
     * it is only written into a log line.
     */
    private String position="0";

    /**
     * Kept public and empty because the framework re-creates fragments through a no-argument
     * constructor. The position then comes back from the saved arguments, not from a constructor
     * parameter.
     */
    public Course1Frangment() {
    }

    /*
     *  获得该Fragmeng 对象
     */
    public  static  Course1Frangment getInstance(String position){
        // The position travels in the arguments Bundle under the key "position", the same key
        // onActivityCreated reads, so the two strings must stay in step.
        Course1Frangment  frag=new Course1Frangment();
        Bundle bundle=new Bundle();
        bundle.putString("position",position);
        // The framework keeps the arguments set here and hands them back when it re-creates the
        // fragment, which a plain field would not survive.
        frag.setArguments(bundle);

        return  frag;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every findViewById below looks up ids in this inflated layout. Each text, check and ly
        // id from 1 to 10 must exist in it, or the setter call on that lookup fails with a null
        // reference.
        View view=inflater.inflate(R.layout.fragment_course1,null);
        // Declared final so the anonymous listener below can capture it. The same holds for every
        // textN in this method.
        final TextView text1=view.findViewById(R.id.text1);
        // c1 is not marked final but can still be captured by the row listener, which Java allows
        // because it is never reassigned.
        CheckBox c1=view.findViewById(R.id.check1);
        // Runs only when the checked state actually changes, so until the first change the text
        // keeps whatever visibility it was inflated with.
        c1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state: true shows the text and false hides it.
                if (b) {
                    text1.setVisibility(View.VISIBLE);
                }
                else {
                    // GONE, unlike INVISIBLE, also gives up the text's space, so the rows below
                    // move up when it is hidden.
                    text1.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check1_ly=view.findViewById(R.id.ly1);
        // Makes the whole row a tap target for the box, not just the box itself.
        check1_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the box here, instead of changing the text directly, reuses the
                // checked-change listener above. For example, tapping the row while the box is
                // unchecked calls setChecked(true), which fires onCheckedChanged with b true and
                // shows text1.
                c1.setChecked(!c1.isChecked());
            }
        });

        final TextView text2=view.findViewById(R.id.text2);
        CheckBox c2=view.findViewById(R.id.check2);
        c2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text2.setVisibility(View.VISIBLE);
                }
                else {
                    text2.setVisibility(View.GONE);
                }
            }
        });
        // Typed as View while the other rows use LinearLayout. Only setOnClickListener is called
        // on it, and View provides that, so either type works.
        View check2_ly=view.findViewById(R.id.ly2);
        check2_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c2.setChecked(!c2.isChecked());
            }
        });

        // Rows 3 to 10 repeat the same box, text and row pairing with their own ids. Changing how
        // rows behave means editing each copy, since no loop ties them together.
        final TextView text3=view.findViewById(R.id.text3);

        CheckBox c3=view.findViewById(R.id.check3);
        c3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text3.setVisibility(View.VISIBLE);
                }
                else {
                    text3.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check3_ly=view.findViewById(R.id.ly3);
        check3_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c3.setChecked(!c3.isChecked());
            }
        });

        final TextView text4=view.findViewById(R.id.text4);
        CheckBox c4=view.findViewById(R.id.check4);
        c4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text4.setVisibility(View.VISIBLE);
                }
                else {
                    text4.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check4_ly=view.findViewById(R.id.ly4);
        check4_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c4.setChecked(!c4.isChecked());
            }
        });

        final TextView text5=view.findViewById(R.id.text5);
        CheckBox c5=view.findViewById(R.id.check5);
        c5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text5.setVisibility(View.VISIBLE);
                }
                else {
                    text5.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check5_ly=view.findViewById(R.id.ly5);
        check5_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c5.setChecked(!c5.isChecked());
            }
        });

        final TextView text6=view.findViewById(R.id.text6);
        CheckBox c6=view.findViewById(R.id.check6);
        c6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text6.setVisibility(View.VISIBLE);
                }
                else {
                    text6.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check6_ly=view.findViewById(R.id.ly6);
        check6_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c6.setChecked(!c6.isChecked());
            }
        });

        final TextView text7=view.findViewById(R.id.text7);
        CheckBox c7=view.findViewById(R.id.check7);
        c7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text7.setVisibility(View.VISIBLE);
                }
                else {
                    text7.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check7_ly=view.findViewById(R.id.ly7);
        check7_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c7.setChecked(!c7.isChecked());
            }
        });

        final TextView text8=view.findViewById(R.id.text8);
        CheckBox c8=view.findViewById(R.id.check8);
        c8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text8.setVisibility(View.VISIBLE);
                }
                else {
                    text8.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check8_ly=view.findViewById(R.id.ly8);
        check8_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c8.setChecked(!c8.isChecked());
            }
        });

        final TextView text9=view.findViewById(R.id.text9);
        CheckBox c9=view.findViewById(R.id.check9);
        c9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text9.setVisibility(View.VISIBLE);
                }
                else {
                    text9.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check9_ly=view.findViewById(R.id.ly9);
        check9_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c9.setChecked(!c9.isChecked());
            }
        });

        final TextView text10=view.findViewById(R.id.text10);
        CheckBox c10=view.findViewById(R.id.check10);
        c10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    text10.setVisibility(View.VISIBLE);
                }
                else {
                    text10.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout check10_ly=view.findViewById(R.id.ly10);
        check10_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c10.setChecked(!c10.isChecked());
            }
        });
        // Returned with twenty listeners attached, one per box and one per row. Each listener
        // holds the views it captured, so they stay usable for as long as this view hierarchy
        // lives.
        return  view;
    }

    /**
     * Runs after onCreateView, so the rows are already wired. Reading position here has no effect
     * on any row.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The Fragment base class requires this super call for the callback.
        super.onActivityCreated(savedInstanceState);
        // 获取传递过来的position
        position  = getArguments().getString("position");

        // Logs under the tag "print" with the runtime class name. A null argument value shows up
        // as the text null after string concatenation.
        Log.d("print",getClass().getSimpleName()+">>>>--------xxxx----->" + position);
    }
}
