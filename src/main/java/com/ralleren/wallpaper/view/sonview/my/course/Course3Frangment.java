/*
 * Builds six styled text blocks for the layout. Three of them colour bracketed labels with
 * ForegroundColorSpan. The other three end in a four-character link whose ClickableSpan opens
 * Example1Activity, with a matching blue colour over it. Span ranges are hard-coded character
 * offsets into the literal strings, so editing any string means recounting its offsets. The
 * position argument is handled as in the other course fragments: getInstance stores it, and
 * onActivityCreated logs it.
 */
package com.ralleren.wallpaper.view.sonview.my.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralleren.wallpaper.R;

public class Course3Frangment  extends Fragment {

    private String position="0";

    public Course3Frangment() {
    }

    /*
     *  获得该Fragmeng 对象
     */
    public  static Course3Frangment getInstance(String position){
        Course3Frangment frag=new Course3Frangment();
        Bundle bundle=new Bundle();
        bundle.putString("position",position);
        frag.setArguments(bundle);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_course3,null);
        TextView text1=view.findViewById(R.id.text1);
        SpannableStringBuilder spannableString=new SpannableStringBuilder();
        spannableString.append("[形容词+主语]：主体物，基本上由形容词+名词避免 使用动词。");
        // The end offset is exclusive, so 0 to 8 covers the eight characters of the bracketed
        // label, opening bracket through closing bracket. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // colour from spreading to text inserted at either edge.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2DEF40")),0,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.setMovementMethod(LinkMovementMethod.getInstance());
        text1.setText(spannableString);

        TextView text5=view.findViewById(R.id.text5);
        spannableString=new SpannableStringBuilder();
        spannableString.append("[细节设定]：描述图片画面的细节内容。");
        // 0 to 6 covers the six-character bracketed label at the start.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2FFFF2")),0,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text5.setMovementMethod(LinkMovementMethod.getInstance());
        text5.setText(spannableString);

        TextView text6=view.findViewById(R.id.text6);
        spannableString=new SpannableStringBuilder();
        spannableString.append("[形容词+主语]，[细节设定]，[修饰词或艺术家]");
        // One builder gets three colours, one per bracketed label. 0 to 8 is the first label,
        // index 8 is a comma, 9 to 15 is the second label, index 15 is the next comma, and 16 to
        // 25 is the nine-character last label that ends the string.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#31DC43")),0,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text6.setMovementMethod(LinkMovementMethod.getInstance());
        text6.setText(spannableString);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#22D9CE")),9,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text6.setMovementMethod(LinkMovementMethod.getInstance());
        text6.setText(spannableString);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BF6DFF")),16,25,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text6.setMovementMethod(LinkMovementMethod.getInstance());
        text6.setText(spannableString);



        TextView text2=view.findViewById(R.id.text2);
        // A fresh builder for each view keeps spans from the previous text from carrying over.
        spannableString=new SpannableStringBuilder();
        spannableString.append("艺术形式，如中国画、水彩画等，更多艺术形式艺术形式，如油画、水彩画等，更多艺术形式点击查看");
        // The string is 45 characters long, so 41 to 45 marks its last four characters as the
        // link. Only that range responds to taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(),Example1Activity.class);
                startActivity(intent);

            }
        },41,45,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setText(spannableString);
        // The blue colour covers exactly the clickable range, and the text is set once more
        // afterwards so the view gets the builder with both spans.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A3FF")),41,45,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod passes touches on the TextView to the ClickableSpan. Without it,
        // tapping the link does nothing.
        text2.setMovementMethod(LinkMovementMethod.getInstance());
        text2.setText(spannableString);

        TextView text3=view.findViewById(R.id.text3);
        spannableString=new SpannableStringBuilder();
        spannableString.append("细节描述词，如4k、概念艺术、赛博朋克等，更多细 节描述词点击查看");
        // This string has 33 characters, counting the space inside it, so 29 to 33 again marks the
        // last four as the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(),Example1Activity.class);
                startActivity(intent);

            }
        },29,33,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setText(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A3FF")),29,33,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setMovementMethod(LinkMovementMethod.getInstance());
        text3.setText(spannableString);

        TextView text4=view.findViewById(R.id.text4);
        spannableString=new SpannableStringBuilder();
        spannableString.append("艺术家，如梵高、达芬奇、毕加索等，更多艺术家点击查看");
        // This string is 26 characters long, so 22 to 26 marks its last four characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(),Example1Activity.class);
                startActivity(intent);

            }
        },22,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text4.setText(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A3FF")),22,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text4.setMovementMethod(LinkMovementMethod.getInstance());
        text4.setText(spannableString);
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
