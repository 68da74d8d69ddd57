/*
 * Builds a screen that turns a typed description into a generated picture, in two modes chosen by
 * the textbt1 and textbt2 tabs. On the textbt1 tab, make posts a form with the prompt, style,
 * artist, size and model. It gets back a job id and a list of delays, and a polling thread calls
 * getimage after each delay until a terminal status arrives. On the textbt2 tab, makefree searches
 * existing images by keyword and opens one picked at random after a three-second wait. Both paths
 * open AimakesuccessActivity with a title, the prompt, maketype and an image URL. The grid and
 * radio listeners write the selection fields that are read at send time, while falw, thread,
 * handler, task and timer tie polling and retries together and onDestroy stops them all.
 */
package com.ralleren.wallpaper.view.sonview.make;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralleren.wallpaper.R;
import com.ralleren.wallpaper.adapter.AitypeAdapter;
import com.ralleren.wallpaper.api.ApiRetrofit;
import com.ralleren.wallpaper.entity.Aiimageentity;
import com.ralleren.wallpaper.entity.Aiitementity;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.entity.Imageidentity;
import com.ralleren.wallpaper.entity.Posterentity;
import com.ralleren.wallpaper.utils.OnMultiClickListener;
import com.ralleren.wallpaper.utils.SharedUtil;
import com.ralleren.wallpaper.utils.Showbuffer;
import com.ralleren.wallpaper.utils.Showdiog;
import com.ralleren.wallpaper.utils.Toasterrormsg;
import com.ralleren.wallpaper.utils.sin.SignForInster;
import com.ralleren.wallpaper.view.sonview.home.AimakesuccessActivity;
import com.ralleren.wallpaper.view.sonview.my.course.CourseActivity;
import com.ralleren.wallpaper.view.sonview.my.login.OneKeyLoginActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TexttoimageFrangment extends Fragment {
    /**
     * Root view from onCreateView; settype and settypetab find their buttons through it, so they
     * work only after inflation.
     */
    private View view;
    private TextView textbt1,textbt2;
    private EditText feeaback;
    private LinearLayout ysjly;
    private LinearLayout randomly;
    private TextView nextrandom;
    private LinearLayout hhmodely,dmmodely;
    /**
     * One loading dialog shared by makefree, make and getimage. It is created on first use and
     * reopened afterwards, and the callbacks close it when a request settles.
     */
    private Showbuffer showdiog;
    /**
     * Read from the "str" argument in onActivityCreated and passed on unchanged as the "maketype"
     * extra of the result screen.
     */
    private String maketype;
    /**
     * Polling thread started by a successful make; getimage and onDestroy interrupt it to cut
     * short a pending sleep.
     */
    private Thread thread;
    /**
     * Prompt captured on the make tap; the async callbacks read it later for the "titlems" extra.
     */
    private String aitext;
    /**
     * Pending delayed call to make after a code -1 reply; cancelled before a new one is scheduled
     * and in onDestroy.
     */
    private TimerTask task;
    private LinearLayout modeselely;

    /**
     * The three size buttons; their click handler maps them in order to "512-512", "768-1024" and
     * "1024-768".
     */
    private int [] rids={
            R.id.text1,
            R.id.text2,
            R.id.text3};

    /**
     * Full 20-entry style list, shown only while the dmmodely section is visible.
     */
    private List<Aiitementity> list;
    /**
     * Shorter 11-entry style list used in the basic section; its order differs from list, so the
     * same index can mean a different style in each.
     */
    private List<Aiitementity> lists;
    /**
     * Index into whichever style list is on screen. It is reset to 0 whenever a shorter list is
     * shown, so an index picked in the 20-entry list never reaches past the end of lists or
     * listsy.
     */
    int posson=0;
    /**
     * Width and height joined by '-'; make splits it into the "w" and "h" fields.
     */
    String aicxtype="512-512";
    /**
     * Style text for the request. On the textbt1 tab it holds an English prompt fragment; on the
     * free tab it is replaced by the display name from listsy and used as the result title.
     */
    String type="";

    /**
     * The two tab buttons: textbt1 for the member path, textbt2 for the free path.
     */
    private int[] ridstype = {
            R.id.textbt1,
            R.id.textbt2};

    /**
     * True while the free tab is active. It routes the make tap to makefree and turns on the
     * typing guard in the TextWatcher.
     */
    boolean ismianfei =false;
    /**
     * English artist fragment from the artist grid; empty means no artist, and make then leaves it
     * out of selfStyle.
     */
    String zuojia="";
    private boolean animation=false;
    /**
     * Model key sent as the "model" field; starts at "basic" and changes when a model grid item is
     * tapped.
     */
    String modeser="basic";

    /**
     * Puts maketype under "str" and the free flag under "free". onActivityCreated reads both, so
     * the fragment needs to be made through here to have arguments.
     */
    public static TexttoimageFrangment getInstance(String maketype, boolean free) {
        TexttoimageFrangment frangment = new TexttoimageFrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", maketype);
        bundle.putBoolean("free", free);
        frangment.setArguments(bundle);
        return frangment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_texttoimage, null);
        // Clearing the prompt goes through the TextWatcher below with zero inserted characters, so
        // the free-mode guard does not fire.
        view.findViewById(R.id.deletetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feeaback.setText("");
            }
        });
        TextView textnumber = view.findViewById(R.id.textnumber);
        feeaback = view.findViewById(R.id.feeaback);
        feeaback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // i2 is the number of characters just inserted. In free mode, an edit adding 1 to
                // 9 characters, such as typing or a short paste, is wiped out. Inserts of 10 or
                // more and deletions pass. Non-members then see the VIP dialog, while members get
                // a random preset and an offer to switch to the textbt1 tab. Every preset is at
                // least 15 characters, so setting one re-enters this method with i2 of 15 or more
                // and is kept. Clearing re-enters it with i2 of 0, so neither call loops.
                if (ismianfei&&i2>0&&i2<10){
                    //免费用户
                    Log.d("print", getClass().getSimpleName() + ">>>>afterTextChanged----免费--------->");
                    feeaback.setText("");
                    if (!SharedUtil.getBoolean("ismember")) {
                        new Showdiog().showdiogvipmi(getActivity());
                        Toast.makeText(getActivity(), "非会员只能选择随机输入",Toast.LENGTH_SHORT).show();
                    } else {
                        String random = getrandom();
                        feeaback.setText(random);
                        feeaback.setSelection(random.length());
                        new Showdiog().shownosr(getActivity(), new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {
                                textbt1.performClick();
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("print", getClass().getSimpleName() + ">>>>--ff----afterTextChanged------->"+editable.toString());
                // Shows the current length against 30, e.g. a 12-character prompt reads "12/30".
                textnumber.setText(editable.length() + "/" + 30);
            }
        });

        RecyclerView rl = view.findViewById(R.id.rl);
        // Style grid with four columns. A tap highlights the item and stores its index in posson;
        // the text is looked up from the matching list only when make is tapped.
        rl.setLayoutManager(new GridLayoutManager(getActivity(),4));
        AitypeAdapter adapter = new AitypeAdapter(getActivity());
        adapter.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity aiitementity, int posson1) {
                adapter.setPositions(posson1);
                posson=posson1;
            }
        });
        rl.setAdapter(adapter);

        list=new ArrayList<>();
        lists=new ArrayList<>();
        List<Aiitementity> listsy=new ArrayList<>();
        List<Aiitementity> ysjls=new ArrayList<>();
        // Each entry holds an icon, a display name (getText) and an English prompt fragment
        // (getEnglish). The fragment goes into the request and the name into the result title.
        list.add(new Aiitementity(R.drawable.icon_aitype1,"风格随机","8k, 4k, high definition, HD, highly detailed, wallpaper"));
        list.add(new Aiitementity(R.drawable.icon_aitype2,"动漫","animation style, an anime drawing, manga style with vivid color"));
        list.add(new Aiitementity(R.drawable.icon_aitype3,"二次元","animation style, an anime drawing, manga style with vivid color"));
        list.add(new Aiitementity(R.drawable.icon_aitype4,"油画","oil painting, a beautiful impasto oil painting, oil painting with nice colour scheme"));
        list.add(new Aiitementity(R.drawable.icon_aitype5,"像素","pixel art"));
        list.add(new Aiitementity(R.drawable.icon_aitype6,"赛博朋克","Cyberpunk style"));
        list.add(new Aiitementity(R.drawable.icon_aitype7,"水彩画","watercolor painting, beautiful detailed watercolor, watercolor"));
        list.add(new Aiitementity(R.drawable.icon_aitype8,"摄影","photography, photorealistic, photography, detailed sharp photo, photograph with sharp focus, photograph by canon"));
        list.add(new Aiitementity(R.drawable.icon_aitype9,"中国画","Chinese style painting, Chinese painting, vivid ink painting with chinese style, traditional Chinese painting, Chinese watercolor, Chinese court painting"));
        list.add(new Aiitementity(R.drawable.icon_aitype10,"印象派","Impressionism style"));
        list.add(new Aiitementity(R.drawable.icon_aitype11,"卡通画","2D, cartoon style, Disney's Animated, animation pixar style, by pendleton ward, magali villeneuve, artgerm, rob rey and kentaro miura style"));
        list.add(new Aiitementity(R.drawable.icon_aitype12,"素描","8k, 4k, high definition, HD, highly detailed"));
        list.add(new Aiitementity(R.drawable.icon_aitype13,"未来主义","futurism style"));
        list.add(new Aiitementity(R.drawable.icon_aitype14,"霓虹游戏","glowing neon pink blocks floating around, by peter mohrbacher dan mumford craig mullins nekro, cgsociety, pixiv, volumetric light, 3d render"));
        list.add(new Aiitementity(R.drawable.icon_aitype15,"哑光","highly detailed matte painting, matte painting"));
        list.add(new Aiitementity(R.drawable.icon_aitype16,"浮世绘","Ukiyo-e style, Ukiyo-e art"));
        list.add(new Aiitementity(R.drawable.icon_aitype17,"蒸汽波","Vaporwave style"));
        list.add(new Aiitementity(R.drawable.icon_aitype18,"逆波","retrowave palette, digital world, highly detailed, electric breeze, anatomically correct, synth feel, 4k digital art"));
        list.add(new Aiitementity(R.drawable.icon_aitype19,"城市POP","80s city pop style"));
        list.add(new Aiitementity(R.drawable.icon_aitype20,"吉卜力","Ghibli style, Artwork by studio ghibli"));

        lists.add(new Aiitementity(R.drawable.icon_aitype1,"风格随机","8k, 4k, high definition, HD, highly detailed, wallpaper"));
        lists.add(new Aiitementity(R.drawable.icon_aitype2,"动漫","animation style, an anime drawing, manga style with vivid color"));
        lists.add(new Aiitementity(R.drawable.icon_aitype3,"二次元","animation style, an anime drawing, manga style with vivid color"));
        lists.add(new Aiitementity(R.drawable.icon_aitype4,"油画","oil painting, a beautiful impasto oil painting, oil painting with nice colour scheme"));
        lists.add(new Aiitementity(R.drawable.icon_aitype5,"像素","pixel art"));
        lists.add(new Aiitementity(R.drawable.icon_aitype8,"摄影","photography, photorealistic, photography, detailed sharp photo, photograph with sharp focus, photograph by canon"));
        lists.add(new Aiitementity(R.drawable.icon_aitype7,"水彩","watercolor painting, beautiful detailed watercolor, watercolor"));
        lists.add(new Aiitementity(R.drawable.icon_aitype12,"素描","8k, 4k, high definition, HD, highly detailed"));
        lists.add(new Aiitementity(R.drawable.icon_aitype26,"中式风","by huang guangjian, fenghua zhong, ruan jia, xin jin and wei chang."));
        lists.add(new Aiitementity(R.drawable.icon_aitype10,"印象派","Impressionism style"));
        lists.add(new Aiitementity(R.drawable.icon_aitype11,"卡通画","2D, cartoon style, Disney's Animated, animation pixar style, by pendleton ward, magali villeneuve, artgerm, rob rey and kentaro miura style"));
        // The grid starts with the shorter list; later radio and tab changes swap in list or
        // listsy.
        adapter.setDatas(lists);

        // Free-mode styles; only their display names are used, as the title passed to the result
        // screen.
        listsy.add(new Aiitementity(R.drawable.icon_aitype1,"AI智能","8k, 4k, high definition, HD, highly detailed, wallpaper"));
        listsy.add(new Aiitementity(R.drawable.icon_aitype2,"动漫","Kawaii anime"));


        // Artist choices; the first has an empty fragment, which selects no artist.
        ysjls.add(new Aiitementity(R.drawable.icon_aizj1,"不限",""));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj2,"宫崎骏","by Hayao Miyazaki"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj3,"安格尔","by Jean-Auguste-Dominique Ingres"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj4,"达芬奇","by Leonardo DaVinci"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj5,"梵高","by Vincent Van Gogh"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj6,"维米尔","by Johannes Vermeer"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj7,"莫奈","by Claude Monet"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj8,"张大千","by Zhang Daqian"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj9,"伦勃朗","by Rembrandt"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj10,"毕加索","by Pablo Ruiz Picasso"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj11,"吴冠中","by Wu Guanzhong"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj12,"丰子恺","by Feng Zikai"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj13,"丢勒","by Albrecht Dürer"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj14,"穆夏","by Mucha"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj15,"塞尚","by Paul Cézanne"));
        ysjls.add(new Aiitementity(R.drawable.icon_aizj16,"马蒂斯","by Matisse"));


        RecyclerView rlysj = view.findViewById(R.id.rlysj);
        rlysj.setLayoutManager(new GridLayoutManager(getActivity(),4));
        AitypeAdapter adapterysj = new AitypeAdapter(getActivity());
        // An artist tap stores only the English fragment in zuojia; posson and the style grid are
        // not touched.
        adapterysj.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity aiitementity, int posson1) {
                adapterysj.setPositions(posson1);
                zuojia=aiitementity.getEnglish();
            }
        });
        rlysj.setAdapter(adapterysj);
        adapterysj.setDatas(ysjls);


        // Each size button both highlights itself through settype and records its width-height
        // pair.
        for (int i=0;i<rids.length;i++) {
            view.findViewById(rids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()){
                        case R.id.text1:
                            settype(R.id.text1);
                            aicxtype="512-512";
                            break;
                        case R.id.text2:
                            settype(R.id.text2);
                            aicxtype="768-1024";
                            break;
                        case R.id.text3:
                            settype(R.id.text3);
                            aicxtype="1024-768";
                            break;
                    }
                }
            });
        }

        /*******************************************参数*************************************************************/
        settype(R.id.text1);

        dmmodely = view.findViewById(R.id.dmmodely);
        hhmodely = view.findViewById(R.id.hhmodely);
        ysjly = view.findViewById(R.id.ysjly);
        RadioGroup radioGroup = view.findViewById(R.id.rg1);
        // gb1 hides the style and artist sections and resets zuojia, animation, the prompt and the
        // style choice, which then indexes the shorter list. gb2 shows them with the full 20-style list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.gb1:
                        dmmodely.setVisibility(View.GONE);
                        ysjly.setVisibility(View.GONE);
                        zuojia="";
                        animation=false;
                        // In free mode the basic section keeps the two-entry listsy, so
                        // listsy.get(posson) in the make handler stays in range.
                        adapter.setDatas(ismianfei ? listsy : lists);
                        adapter.setPositions(0);
                        posson=0;
                        feeaback.setText("");
                        break;
                    case R.id.gb2:
                        dmmodely.setVisibility(View.VISIBLE);
                        ysjly.setVisibility(View.VISIBLE);
                        // posson is not reset here, because any index from the 11-entry list is
                        // also valid in the 20-entry list.
                        adapter.setDatas(list);
                        break;
                }
            }
        });
        // Selects the group's first button, so the listener above sets the starting section.
        radioGroup.getChildAt(0).performClick();

        RadioGroup radioGroup1 = view.findViewById(R.id.rg2);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.gb3:
                        animation=false;
                        break;
                    case R.id.gb4:
                        animation=true;
                        break;
                }
            }
        });
        // Same start-up selection for the second group, which sets animation.
        radioGroup1.getChildAt(0).performClick();

        view.findViewById(R.id.make).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Stored in the field, not a local, because makefree's and getimage's callbacks
                // build the result intent from it later.
                aitext = feeaback.getText().toString();
                if (!TextUtils.isEmpty(aitext)) {

                    // The visible dmmodely decides which list posson indexes. getimage uses the
                    // same test for the title, so request and title come from the same list.
                    if (dmmodely.getVisibility()==View.VISIBLE){
                        type = list.get(posson).getEnglish();
                    }else {
                        type = lists.get(posson).getEnglish();
                    }
                    // Free mode takes its own path. The chosen style's name in listsy is the title,
                    // and makefree searches by the first four characters of the prompt, or the whole
                    // prompt when it is shorter; "天使女神，漂亮动漫孩，极致的美" gives "天使女神".
                    if (ismianfei){
                        type=listsy.get(posson).getText();
                        makefree(aitext.substring(0,Math.min(4,aitext.length())));
                    }else {
                        // Non-members get the VIP dialog and no request is sent.
                        if (!SharedUtil.getBoolean("ismember")) {
                            new Showdiog().showdiogvipmi(getActivity());
                            return;
                        }
                        make(aitext, type,aicxtype);
                    }
                } else {
                    Toast.makeText(getActivity(), "请输入您的描述", Toast.LENGTH_SHORT).show();
                }
            }
        });




        textbt1= view.findViewById(R.id.textbt1);
        textbt2= view.findViewById(R.id.textbt2);
        // Next-random button, shown only on the free tab; it fills a random preset and moves the
        // cursor to its end.
        nextrandom= view.findViewById(R.id.nextrandom);
        nextrandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String random = getrandom();
                feeaback.setText(random);
                feeaback.setSelection(random.length());
            }
        });
        randomly = view.findViewById(R.id.randomly);
        // Each of the three preset buttons fills one fixed preset by index and puts the cursor
        // after its last character.
        view.findViewById(R.id.mftext1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feeaback.setText(getrandom(0));
                feeaback.setSelection(getrandom(0).length());
            }
        });
        view.findViewById(R.id.mftext2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feeaback.setText(getrandom(1));
                feeaback.setSelection(getrandom(1).length());
            }
        });
        view.findViewById(R.id.mftext3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feeaback.setText(getrandom(2));
                feeaback.setSelection(getrandom(2).length());
            }
        });
        // Tab handlers that fully reset the screen. ismianfei is set before the radio groups are
        // clicked, so the gb1 branch picks listsy on the free tab and lists on the textbt1 tab. On
        // the textbt1 tab the prompt is cleared while ismianfei may still be true, but with zero
        // inserted characters the guard does not fire.
        for (int i=0;i<ridstype.length;i++) {
            view.findViewById(ridstype[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()){
                        case R.id.textbt1:
                            settypetab(R.id.textbt1);
                            adapter.setDatas(lists);
                            adapter.setPositions(0);
                            posson=0;
                            nextrandom.setVisibility(View.GONE);
                            randomly.setVisibility(View.GONE);
                            feeaback.setText("");
                            ismianfei=false;
                            hhmodely.setVisibility(View.VISIBLE);
                            zuojia="";
                            animation=false;
                            radioGroup.getChildAt(0).performClick();
                            radioGroup1.getChildAt(0).performClick();
                            adapterysj.setPositions(0);
                            break;
                        case R.id.textbt2:
                            settypetab(R.id.textbt2);
                            adapter.setDatas(listsy);
                            adapter.setPositions(0);
                            posson=0;
                            feeaback.setText("");
                            nextrandom.setVisibility(View.VISIBLE);
                            randomly.setVisibility(View.VISIBLE);
                            ismianfei=true;
                            zuojia="";
                            // Free mode hides the section holding the rg1 group, so the 20-entry
                            // style list and the artist grid cannot be reached.
                            hhmodely.setVisibility(View.GONE);
                            dmmodely.setVisibility(View.GONE);
                            ysjly.setVisibility(View.GONE);
                            zuojia="";
                            animation=false;
                            radioGroup.getChildAt(0).performClick();
                            radioGroup1.getChildAt(0).performClick();
                            adapterysj.setPositions(0);
                            break;
                    }

                }
            });
        }
        // Only marks textbt1 as selected; the field defaults already match that tab, so its
        // handler is not run.
        settypetab(R.id.textbt1);

        // All four query buttons share staos.
        view.findViewById(R.id.query1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staos();
            }
        });
        view.findViewById(R.id.query2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staos();
            }
        });
        view.findViewById(R.id.query3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staos();
            }
        });
        view.findViewById(R.id.querys3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staos();
            }
        });

        // A saved job id means an earlier job's result was never collected. One status query is
        // sent for it with end=true, so a job still running closes the dialog with the busy message.
        if (SharedUtil.getString("aihuihuaid")!=null){
            // A result from this query ends the job the same way as the last poll of a fresh make.
            falw=false;
            Toast.makeText(getActivity(), "您上次有未完成的任务",Toast.LENGTH_SHORT).show();
            // Created before the query so getimage's callbacks have a dialog to close.
            showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
            getimage(SharedUtil.getString("aihuihuaid"),true);
        }

        modeselely = view.findViewById(R.id.modeselely);


        // Model choices; each English value is the key sent as "model", and "basic" matches
        // modeser's start value.
        List<Aiitementity> listm=new ArrayList<>();
        listm.add(new Aiitementity(R.drawable.icon_modes1,"基础模型","basic"));
        listm.add(new Aiitementity(R.drawable.icon_modes2,"通用模型","general"));
        listm.add(new Aiitementity(R.drawable.icon_modes3,"真人写实","real"));
        listm.add(new Aiitementity(R.drawable.icon_modes4,"二次元增强","anime"));
        listm.add(new Aiitementity(R.drawable.icon_modes5,"3D动漫模型","3danime"));
        listm.add(new Aiitementity(R.drawable.icon_modes6,"炫彩艺术","art"));


        RecyclerView rlhhmode = view.findViewById(R.id.rlhhmode);
        rlhhmode.setLayoutManager(new GridLayoutManager(getActivity(),4));
        AitypeAdapter adaptemode = new AitypeAdapter(getActivity());
        // A model tap only highlights the item and stores its key; it takes effect on the next
        // make.
        adaptemode.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity aiitementity, int posson1) {
                adaptemode.setPositions(posson1);
                modeser=aiitementity.getEnglish();
            }
        });
        rlhhmode.setAdapter(adaptemode);
        adaptemode.setDatas(listm);

        return view;
    }

    /**
     * A null "userID" in SharedUtil counts as logged out and leads to the login screen; otherwise
     * CourseActivity opens.
     */
    public void staos(){
        if (SharedUtil.getString("userID")==null){
            startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
            Toast.makeText(getContext(), "请登录后在进行操作",Toast.LENGTH_SHORT).show();
        }else {
            startActivity(new Intent(getActivity(), CourseActivity.class));
        }
    }


    /**
     * Runs after onCreateView, so the tab views exist. A "free" argument opens the free tab by
     * clicking it, which runs that tab's full reset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        maketype = arguments.getString("str");
        if (arguments.getBoolean("free")) {
            textbt2.performClick();
        }

    }

    /**
     * keyword is the first four characters of the prompt, or all of it if shorter. The existing
     * dialog is closed and reopened, or created on first use.
     */
    public void makefree(String keyword ){
        if (showdiog!= null) {
            showdiog.closedialog();
            showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        } else {
            showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        }

        // Queries with the joinType string resource, the fixed "免费试用" category and the keyword;
        // the network call runs on the IO scheduler and results arrive on the main thread.
        ApiRetrofit.getInstance().getApiService().getHomeImgs(getString(R.string.joinType),"免费试用",keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Posterentity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println(throwable);
                        showdiog.closedialog();
                        Toasterrormsg.showmsg(getActivity(), throwable);
                    }
                    @Override
                    public void onNext(Posterentity response) {
                        System.out.println(response.toString());
                        // Success needs code 1 and a non-empty info list; any other reply closes
                        // the dialog and shows the busy message.
                        if (response.getCode() == 1) {
                            if (response.getInfo() != null && response.getInfo().size() != 0) {
                                // Waits three seconds off the main thread, then posts to handler
                                // so the dialog and the next screen are handled there.
                                new Thread(){
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showdiog.closedialog();
                                                // The screen may have been left during the wait.
                                                if (!isAdded()) return;
                                                Intent intent = new Intent(getActivity(), AimakesuccessActivity.class);
                                                intent.putExtra("title", type);
                                                intent.putExtra("titlems", aitext);
                                                intent.putExtra("maketype", maketype);

                                                // Picks an index in 0..size-1; with five results
                                                // nextInt(5) returns 0 to 4, so any result can be
                                                // opened.
                                                intent.putExtra("imageurl", response.getInfo().get(new Random().nextInt(response.getInfo().size())).getUrl());

                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }.start();
                            } else {
                                showdiog.closedialog();
                                Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Lets only one make request be out at a time. It is set on entry and cleared in both onNext
     * and onError, so a second tap during a request returns at once, while the delayed retry runs
     * after it has been cleared.
     */
    private boolean fals=false;
    /**
     * aitext, type and aicxtype shadow the fields of the same names; the request and the stored
     * prompt use these parameters.
     */
    public void make(String aitext, String type,String aicxtype ){

        if (fals) return;
        fals = true;
        // The TreeMap keeps the fields in ascending key order for SignForInster.maptobody, which
        // turns them into the body string.
        Map<String,String> maps = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });



        // The stored "userID" is sent as the user token; on the textbt1 path the membership check
        // comes before this.
        maps.put("userToken",SharedUtil.getString("userID"));
        maps.put("apiType","text");
        maps.put("text",aitext);

        // Builds the style suffix. Style "pixel art" with artist "by Claude Monet" gives ", pixel
        // art,by Claude Monet"; with no artist it gives ", pixel art".
        if (!TextUtils.isEmpty(zuojia)) {
            maps.put("selfStyle",  ", "+type+ ","+zuojia);
        } else {
            maps.put("selfStyle",  ", "+type);
        }

        // Splits the size pair, so "768-1024" sends w=768 and h=1024.
        maps.put("w",aicxtype.split("-")[0]);
        maps.put("h",aicxtype.split("-")[1]);
        maps.put("negative_proompt","cropped, blurred, mutated, error, lowres, blurry, low quality, username, signature, watermark, text, nsfw, missing limb, fused hand, missing hand, extra limbs, malformed limbs, bad hands, extra fingers, fused fingers, missing fingers, bad breasts, deformed, mutilated, morbid, bad anatomy");
        maps.put("model",modeser);

        String s = SignForInster.maptobody(maps);
        // The sorted map goes out as one form-encoded body, not as separate fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), s);


        ApiRetrofit.getInstance().getApiService().getimagewx3(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Imageidentity>() {
                               @Override
                               public void onCompleted() {
                               }
                               @Override
                               public void onError(Throwable throwable) {
                                   fals = false;
                                   System.out.println(throwable);
                                   if (showdiog!= null)    showdiog.closedialog();
                                   Toasterrormsg.showmsg(getActivity(), throwable);
                               }

                               @Override
                               public void onNext(Imageidentity response) {
                                   fals = false;
                                   System.out.println(response.toString());
                                   Log.d("print", getClass().getSimpleName() + ">>>>-----制作-------->" + response);
                                   // Code 1 carries the job id. It is saved under "aihuihuaid" so
                                   // the job can be resumed on a later open, and the prompt is
                                   // saved under the id plus "name". falw is reset so the new
                                   // polling loop can run.
                                   if (response.getCode() == 1) {
                                       SharedUtil.putString("aihuihuaid", response.getInfo().getOpenUid());
                                       SharedUtil.putString(response.getInfo().getOpenUid()+"name", aitext);
                                       falw=false;
                                       if (showdiog!= null) {
                                           showdiog.closedialog();
                                           showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                       } else {
                                           showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                       }
                                       // Sleeps for each queryTime entry in turn, in seconds, then
                                       // posts a getimage call; only the last call passes
                                       // end=true. For delays [5, 10, 15], queries go out about 5,
                                       // 15 and 30 seconds after the start. The loop does not wait
                                       // for the answers. falw is checked before and after each
                                       // sleep, and an interrupt lands in the catch, after which
                                       // the next check ends the loop.
                                       thread = new Thread() {
                                           public void run() {
                                               super.run();
                                               for (int i = 0;i<response.getInfo().getQueryTime().size();i++){
                                                   try {
                                                       Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片----循环---->" +response.getInfo().getQueryTime().get(i)*1000);

                                                       if(!falw) {
                                                           int time = response.getInfo().getQueryTime().get(i)*1000;
                                                           sleep(time);
                                                           Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片-------->" + response.getInfo().getQueryTime().get(i)*1000);
                                                           if(!falw) {
                                                               int finalI = i;
                                                               handler.post(new Runnable() {
                                                                   @Override
                                                                   public void run() {
                                                                       getimage(response.getInfo().getOpenUid(), finalI ==response.getInfo().getQueryTime().size()-1);
                                                                   }
                                                               });

                                                           }
                                                       }
                                                   } catch (InterruptedException e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }
                                       };
                                       thread.start();
                                   }else if (response.getCode() == -1) {
                                       // Code -1 with a nonzero delay means retry later. make runs
                                       // again once, after getDelayTime seconds, unless the task is
                                       // cancelled first. A delay of 0 or missing info only shows
                                       // the message.
                                       if (response.getInfo() != null &&response.getInfo().getDelayTime()!=0){
                                           Log.d("print", getClass().getSimpleName() + ">>>>----执行延时--------->" + response.getInfo().getDelayTime());
                                           if (showdiog!= null) {
                                               showdiog.closedialog();
                                               showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                           } else {
                                               showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                           }
                                           // Only one retry is kept pending: a new code -1 reply
                                           // replaces any earlier task and timer.
                                           if (task!=null) task.cancel();
                                           task = new TimerTask() {public void run ()  {
                                              Log.d("print", "打印>>>----执行方法-----延时-->" + response.getInfo().getDelayTime());
                                               make(aitext,type,aicxtype);
                                           }
                                           };
                                           if (timer!=null) timer.cancel();
                                           timer = new Timer();
                                           // The delay is in seconds; a getDelayTime of 8
                                           // schedules the retry 8000 ms later.
                                           timer.schedule(task, response.getInfo().getDelayTime()*1000);

                                       }else {
                                           if (showdiog!= null)    showdiog.closedialog();
                                           Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                                       }

                                   }else if(response.getCode() == -2){
                                       // Code -2 ends the attempt with the server's message;
                                       // unlike code 1, nothing is saved for resuming.
                                       if (showdiog!= null)    showdiog.closedialog();
                                       Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                                   }
                               }
                           });
    }
    /**
     * Carries work from the free-mode sleeper and the polling thread back to the thread that built
     * the fragment; onDestroy empties its queue.
     */
    Handler handler=new Handler();
    /**
     * Timer behind the code -1 retry; replaced for each new retry and cancelled in onDestroy.
     */
    private Timer timer;
    @Override
    public void onDestroy() {
        // The pending retry is cancelled with its timer. scheduledExecutionTime then reports its
        // most recent planned run. Polling stops too, and
        // queries it already posted are dropped; a saved job id is queried again on the next open.
        super.onDestroy();
        if (task!=null)   {
            task.cancel();
        Log.d("print", "打印>>>-----time = -------->" +task.scheduledExecutionTime());
        }
        if (timer!=null) timer.cancel();
        // The flag and the interrupt together stop polling: the interrupt wakes a sleeping loop,
        // and the flag makes it skip every remaining query.
        falw = true;
        if (thread!=null) thread.interrupt();
        handler.removeCallbacksAndMessages(null);

    }
    /**
     * Stop flag for the polling loop. It is set by a finished or failed status, a query error or
     * onDestroy, and cleared when make or the resume path starts a job.
     */
    boolean falw = false;
    /**
     * Asks for the status of job onuid for the stored user. end marks the last planned poll, the
     * only one allowed to give up with the busy message.
     */
    public synchronized void getimage(String onuid,boolean end ){
        Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片-------->" + onuid);
        ApiRetrofit.getInstance().getApiService().getimagesm(SharedUtil.getString("userID"),onuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Aiimageentity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // A query error stops polling and removes the saved job id, so the job is
                        // not resumed on the next open.
                        System.out.println(throwable);
                        Log.d("print", getClass().getSimpleName() + ">>>>---制作图片---------->" + throwable);
                        showdiog.closedialog();
                        falw = true;
                        if (thread!=null)  thread.interrupt();
                        SharedUtil.putString("aihuihuaid",null);
                        Toasterrormsg.showmsg(getActivity(), throwable);
                    }
                    @Override
                    public void onNext(Aiimageentity aiimageentity) {
                        System.out.println(aiimageentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>---制作图片---------->" + aiimageentity);
                        // A status containing "finished" ends the job. The result link is recorded
                        // through addimagelog and the saved job id is cleared. The title comes
                        // from the style selected when the answer arrives.
                        if (aiimageentity.getInfo().getStatus().contains("finished")) {
                            falw = true;
                            if (thread!=null)   thread.interrupt();
                            addimagelog("aitext",aiimageentity.getInfo().getData().getCdn());
                            SharedUtil.putString("aihuihuaid",null);
                                Intent intent = new Intent(getActivity(), AimakesuccessActivity.class);
                                if (dmmodely.getVisibility()==View.VISIBLE){
                                    intent.putExtra("title", list.get(posson).getText());
                                }else {
                                    intent.putExtra("title", lists.get(posson).getText());
                                }
                                intent.putExtra("titlems", aitext);
                                intent.putExtra("maketype", maketype);

                            // An empty CDN link counts as content rejected by the server, so no
                            // result screen opens. Otherwise the link is stored under the job id
                            // and passed as "imageurl".
                            if (TextUtils.isEmpty(aiimageentity.getInfo().getData().getCdn())){
                                Toast.makeText(getContext(), "您输入的文案或图片涉及敏感违规，请更换再试",Toast.LENGTH_SHORT).show();
                            } else {
                                SharedUtil.putString(onuid,aiimageentity.getInfo().getData().getCdn());
                                intent.putExtra("imageurl", aiimageentity.getInfo().getData().getCdn());
                                startActivity(intent);
                            }
                            showdiog.closedialog();
                            return;
                        }else if (aiimageentity.getInfo().getStatus().contains("exception")||aiimageentity.getInfo().getStatus().contains("not_found")||aiimageentity.getInfo().getStatus().contains("interrupt")) {
                            falw = true;
                            if (thread!=null)  thread.interrupt();
                            Toast.makeText(getActivity(), "您当前的账号使用异常（code=105），请稍后重试或联系客服邮箱处理",Toast.LENGTH_SHORT).show();
                            showdiog.closedialog();
                        // Reached for any other status that is not finished; on the last poll the
                        // dialog closes.
                        }else if (end){
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gives the chosen size button the shape_editbc background and selected state, and resets the
     * other two to shape_bltextbc.
     */
    public void settype(int pos){
        for (int i=0;i<rids.length;i++){
            View viewById = view.findViewById(rids[i]);
            if (pos == rids[i]){
                viewById.setBackgroundResource(R.drawable.shape_editbc);
                viewById.setSelected(true);
            }else {
                viewById.setBackgroundResource(R.drawable.shape_bltextbc);
                viewById.setSelected(false);
            }
        }
    }
    /**
     * Changes only the selected state of the two tabs; list swaps and resets are left to the tab
     * click handlers.
     */
    public void settypetab(int pos){
        for (int i=0;i<ridstype.length;i++){
            View viewById = view.findViewById(ridstype[i]);
            if (pos == ridstype[i]){
                viewById.setSelected(true);
            }else {
                viewById.setSelected(false);
            }
        }
    }

    /**
     * Records a user action with its link for the stored user. Success and failure are only
     * logged, so the result flow never waits on it.
     */
    public void addimagelog( String type,String link){
        ApiRetrofit.getInstance().getApiService().addUserHandleLog(SharedUtil.getString("userID"),type,link    )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println( e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {

                        System.out.println(codeentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>----保存海报--------->" + codeentity.toString());
                    }
                });
    }

    /**
     * Returns one of the three presets; nextInt(3) yields 0, 1 or 2, matching the array length.
     */
    public static String getrandom(){
        String[] s2={"天使女神，漂亮动漫孩，极致的美","超细节的赛博朋克城市街道，高分辨率，魅力无限","风采无限，酷炫的战士，正义的化身"};
        String s = s2[new Random().nextInt(3)];
        return s;
    }
    /**
     * position picks a preset directly and must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getrandom(int position){
        String[] s2={"天使女神，漂亮动漫孩，极致的美","超细节的赛博朋克城市街道，高分辨率，魅力无限","风采无限，酷炫的战士，正义的化身"};
        String s = s2[position];
        return s;
    }
}
