/*
 * Builds a text-to-image screen with two tabs. The member tab sends the prompt, a style suffix, an
 * optional artist suffix, an image size and a model name as a signed form request. The free tab
 * sends a short prompt prefix and shows one of the returned images. Grid taps and buttons only
 * write fields (posson, zuojia, modeser, aicxtype, ismianfei), which the make button reads when
 * tapped. A successful member request stores its task id and starts a thread that sleeps through
 * the server's wait times, posting a status query after each one; falw stops that polling, fals
 * blocks a second request while one is in flight, and onDestroy cancels the timer, the thread and
 * any queued queries.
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

public class TexttoimagenewFrangment extends Fragment {

    private View view;
    private EditText feeaback;
    /**
     * Grid of generation models; each tap stores the tapped entry's English value in modeser.
     */
    private AitypeAdapter adaptemode;
    /**
     * Twenty styles shown in the second mode (gb2). make and getimage index it by posson while
     * dmmodely is visible.
     */
    private List<Aiitementity> list;
    /**
     * Sixteen styles for the first mode of the member tab. It is indexed by posson whenever
     * dmmodely is hidden, which includes the free tab.
     */
    private List<Aiitementity> lists;
    /**
     * Size buttons. settype walks this array so exactly one of them is highlighted.
     */
    private int[] rids = {R.id.text1, R.id.text2, R.id.text3,};
    /**
     * Index of the chosen item in whichever style list the grid shows now. Each tab switch and
     * each switch to the first mode resets it to 0 when it loads a new list, so it stays in range
     * of the shorter lists.
     */
    int posson = 0;
    /**
     * Width and height written as W-H. make splits it on the dash, so 768-1024 sends w=768 and
     * h=1024.
     */
    String aicxtype = "512-512";
    /**
     * Style suffix that make sends. In free mode it is replaced by the free style's display text,
     * and makefree's result screen shows it as the title.
     */
    String type = "";
    /**
     * Prompt captured when make is tapped. Both result paths pass it to AimakesuccessActivity as
     * titlems.
     */
    private String aitext;
    /**
     * One loading dialog, reused across requests and recovery. Each network path closes it when it
     * ends.
     */
    private Showbuffer showdiog;
    private String maketype;
    private int[] ridstype = {R.id.textbt1, R.id.textbt2};
    /**
     * True while the free tab is active. It picks the style list for the first mode, turns on the
     * input check in onTextChanged, and routes make taps to makefree.
     */
    boolean ismianfei = false;
    private TextView textbt1, textbt2;
    private TextView nextrandom;
    private LinearLayout randomly;
    private LinearLayout hhmodely;
    private LinearLayout dmmodely;
    private LinearLayout ysjly;

    /**
     * Create the fragment through this method: onActivityCreated reads "str" and "free" from this
     * bundle, and without an arguments bundle it fails at its first getString call.
     */
    public static TexttoimagenewFrangment getInstance(String maketype, boolean free) {
        TexttoimagenewFrangment sf = new TexttoimagenewFrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str", maketype);
        bundle.putBoolean("free", free);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_texttoimagenew, null);
        //删除文本
        view.findViewById(R.id.deletetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with count 0, so the free-mode check below
                // does not react to it.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In free mode, any change that inserts 1 to 9 characters at once is wiped, so
                // single keystrokes never stay. Each preset from getrandom is 15 or more
                // characters long, so setting one passes this check without looping.
                if (ismianfei) {
                    if (count > 0 && count < 10) {
                        Log.d("print", getClass().getSimpleName() + ">>>>afterTextChanged----免费--------->");
                        // This call re-enters onTextChanged with count 0, which the count > 0 test
                        // ignores, so it cannot recurse.
                        feeaback.setText("");
                        // Non-members get only the membership dialog and an empty field. Members
                        // get a random preset instead, plus a dialog that offers the member tab.
                        if (!SharedUtil.getBoolean("ismember")) {
                            new Showdiog().showdiogvipmi(getActivity());
                            Toast.makeText(getActivity(), "非会员只能选择随机输入", Toast.LENGTH_SHORT).show();
                        } else {
                            String string = getrandom();
                            feeaback.setText(string);
                            feeaback.setSelection(string.length());
                            new Showdiog().shownosr(getActivity(), new Showdiog.OnClickListeners() {
                                @Override
                                public void determine() {
                                    // Confirming goes through the member tab's own click handler,
                                    // which resets styles, prompt, artist and modes for that tab.
                                    textbt1.performClick();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("print", getClass().getSimpleName() + ">>>>--ff----afterTextChanged------->" + s.toString());
                // The counter is display only: it shows the current length against 30, and nothing
                // in this code shortens the text.
                textnumber.setText(s.length() + "/30");
                if (s.length() > 0) {
                }

            }
        });
        RecyclerView rl = view.findViewById(R.id.rl);
        // Four columns. The same layout is used for the style, artist and model grids.
        rl.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        AitypeAdapter adapte = new AitypeAdapter(getActivity());
        adapte.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity entity, int position) {
                // Highlights the tapped item and keeps its index. The same index means different
                // styles in list, lists and listsy, so make reads it from the list that matches
                // the visible panels.
                adapte.setPositions(position);
                posson = position;
            }
        });
        rl.setAdapter(adapte);
        list = new ArrayList<>();
        lists = new ArrayList<>();
        List<Aiitementity> listsy = new ArrayList<>();
        List<Aiitementity> listz = new ArrayList<>();
        list.add(new Aiitementity(R.drawable.icon_aitype1, "风格随机", "8k, 4k, high definition, HD, highly detailed, wallpaper"));
        list.add(new Aiitementity(R.drawable.icon_aitype2, "动漫", "animation style, an anime drawing, manga style with vivid color"));
        list.add(new Aiitementity(R.drawable.icon_aitype3, "二次元", "animation style, an anime drawing, manga style with vivid color"));
        list.add(new Aiitementity(R.drawable.icon_aitype4, "油画", "oil painting, a beautiful impasto oil painting, oil painting with nice colour scheme"));
        list.add(new Aiitementity(R.drawable.icon_aitype5, "像素", "pixel art"));
        list.add(new Aiitementity(R.drawable.icon_aitype6, "赛博朋克", "Cyberpunk style"));
        list.add(new Aiitementity(R.drawable.icon_aitype7, "水彩画", "watercolor painting, beautiful detailed watercolor, watercolor"));
        list.add(new Aiitementity(R.drawable.icon_aitype8, "摄影", "photography, photorealistic, photography, detailed sharp photo, photograph with sharp focus, photograph by canon"));
        list.add(new Aiitementity(R.drawable.icon_aitype9, "中国画", "Chinese style painting, Chinese painting, vivid ink painting with chinese style, traditional Chinese painting, Chinese watercolor, Chinese court painting"));
        list.add(new Aiitementity(R.drawable.icon_aitype10, "印象派", "Impressionism style"));
        list.add(new Aiitementity(R.drawable.icon_aitype11, "卡通画", "2D, cartoon style, Disney's Animated, animation pixar style, by pendleton ward, magali villeneuve, artgerm, rob rey and kentaro miura style"));
        list.add(new Aiitementity(R.drawable.icon_aitype12, "素描", "8k, 4k, high definition, HD, highly detailed"));
        list.add(new Aiitementity(R.drawable.icon_aitype13, "未来主义", "futurism style"));
        list.add(new Aiitementity(R.drawable.icon_aitype14, "霓虹游戏", "glowing neon pink blocks floating around, by peter mohrbacher dan mumford craig mullins nekro, cgsociety, pixiv, volumetric light, 3d render"));
        list.add(new Aiitementity(R.drawable.icon_aitype15, "哑光", "highly detailed matte painting, matte painting"));
        list.add(new Aiitementity(R.drawable.icon_aitype16, "浮世绘", "Ukiyo-e style, Ukiyo-e art"));
        list.add(new Aiitementity(R.drawable.icon_aitype17, "蒸汽波", "Vaporwave style"));
        list.add(new Aiitementity(R.drawable.icon_aitype18, "逆波", "retrowave palette, digital world, highly detailed, electric breeze, anatomically correct, synth feel, 4k digital art"));
        list.add(new Aiitementity(R.drawable.icon_aitype19, "城市POP", "80s city pop style"));
        list.add(new Aiitementity(R.drawable.icon_aitype20, "吉卜力", "Ghibli style, Artwork by studio ghibli"));

        lists.add(new Aiitementity(R.drawable.icon_aitype1, "风格随机", "8k, 4k, high definition, HD, highly detailed, wallpaper"));
        lists.add(new Aiitementity(R.drawable.icon_aitype2, "动漫", "animation style, an anime drawing, manga style with vivid color"));
        lists.add(new Aiitementity(R.drawable.icon_aitype3, "二次元", "animation style, an anime drawing, manga style with vivid color"));
        lists.add(new Aiitementity(R.drawable.icon_aitype4, "油画", "oil painting, a beautiful impasto oil painting, oil painting with nice colour scheme"));
        lists.add(new Aiitementity(R.drawable.icon_aitype5, "像素", "pixel art"));
        lists.add(new Aiitementity(R.drawable.icon_aitype8, "摄影", "photography, photorealistic, photography, detailed sharp photo, photograph with sharp focus, photograph by canon"));
        lists.add(new Aiitementity(R.drawable.icon_aitype7, "水彩", "watercolor painting, beautiful detailed watercolor, watercolor"));
        lists.add(new Aiitementity(R.drawable.icon_aitype6, "朋克", "Cyberpunk style"));
        lists.add(new Aiitementity(R.drawable.icon_aitype26, "中式风", "by huang guangjian, fenghua zhong, ruan jia, xin jin and wei chang."));
        lists.add(new Aiitementity(R.drawable.icon_aitype10, "印象派", "Impressionism style"));
        lists.add(new Aiitementity(R.drawable.icon_aitype11, "卡通画", "2D, cartoon style, Disney's Animated, animation pixar style, by pendleton ward, magali villeneuve, artgerm, rob rey and kentaro miura style"));
        lists.add(new Aiitementity(R.drawable.icon_aitype12, "素描", "8k, 4k, high definition, HD, highly detailed"));
        lists.add(new Aiitementity(R.drawable.icon_aitype15, "哑光", "highly detailed matte painting, matte painting"));
        lists.add(new Aiitementity(R.drawable.icon_aitype14, "霓虹游戏", "glowing neon pink blocks floating around, by peter mohrbacher dan mumford craig mullins nekro, cgsociety, pixiv, volumetric light, 3d render"));
        lists.add(new Aiitementity(R.drawable.icon_aitype20, "吉卜力", "Ghibli style, Artwork by studio ghibli"));
        lists.add(new Aiitementity(R.drawable.icon_aitype9, "中国画", "Chinese style painting, Chinese painting, vivid ink painting with chinese style, traditional Chinese painting, Chinese watercolor, Chinese court painting"));
        // The grid starts on the sixteen-item member list, which matches ismianfei = false and the
        // first mode.
        adapte.setDatas(lists);
        //免费
        listsy.add(new Aiitementity(R.drawable.icon_aitype1, "AI智能", "8k, 4k, high definition, HD, highly detailed, wallpaper"));
        // listsy holds just two free styles, so posson is 0 or 1 while the free tab is active.
        listsy.add(new Aiitementity(R.drawable.icon_aitype2, "动漫", "Kawaii anime"));


        // The first artist entry has an empty English value. Choosing it sets zuojia to "", and
        // make then sends the style without an artist part.
        listz.add(new Aiitementity(R.drawable.icon_aizj1, "不限", ""));
        listz.add(new Aiitementity(R.drawable.icon_aizj2, "宫崎骏", "by Hayao Miyazaki"));
        listz.add(new Aiitementity(R.drawable.icon_aizj3, "安格尔", "by Jean-Auguste-Dominique Ingres"));
        listz.add(new Aiitementity(R.drawable.icon_aizj4, "达芬奇", "by Leonardo DaVinci"));
        listz.add(new Aiitementity(R.drawable.icon_aizj5, "梵高", "by Vincent Van Gogh"));
        listz.add(new Aiitementity(R.drawable.icon_aizj6, "维米尔", "by Johannes Vermeer"));
        listz.add(new Aiitementity(R.drawable.icon_aizj7, "莫奈", "by Claude Monet"));
        listz.add(new Aiitementity(R.drawable.icon_aizj8, "张大千", "by Zhang Daqian"));
        listz.add(new Aiitementity(R.drawable.icon_aizj9, "伦勃朗", "by Rembrandt"));
        listz.add(new Aiitementity(R.drawable.icon_aizj10, "毕加索", "by Pablo Ruiz Picasso"));
        listz.add(new Aiitementity(R.drawable.icon_aizj11, "吴冠中", "by Wu Guanzhong"));
        listz.add(new Aiitementity(R.drawable.icon_aizj12, "丰子恺", "by Feng Zikai"));
        listz.add(new Aiitementity(R.drawable.icon_aizj13, "丢勒", "by Albrecht Dürer"));
        listz.add(new Aiitementity(R.drawable.icon_aizj14, "穆夏", "by Mucha"));
        listz.add(new Aiitementity(R.drawable.icon_aizj15, "塞尚", "by Paul Cézanne"));
        listz.add(new Aiitementity(R.drawable.icon_aizj16, "马蒂斯", "by Matisse"));

        // Artist grid. It is shown only in the second mode, through ysjly.
        RecyclerView rlysj = view.findViewById(R.id.rlysj);
        rlysj.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        AitypeAdapter adapteysj = new AitypeAdapter(getActivity());
        adapteysj.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity entity, int position) {
                adapteysj.setPositions(position);
                // zuojia is read only when make builds selfStyle. The tab handlers clear it and
                // move the highlight back to the first entry.
                zuojia = entity.getEnglish();
            }
        });
        rlysj.setAdapter(adapteysj);
        adapteysj.setDatas(listz);

        // One listener per size button. It highlights the tapped button and stores the matching
        // W-H value.
        for (int i = 0; i < rids.length; i++) {
            view.findViewById(rids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.text1:
                            settype(R.id.text1);
                            aicxtype = "512-512";
                            break;
                        case R.id.text2:
                            settype(R.id.text2);
                            aicxtype = "768-1024";
                            break;
                        case R.id.text3:
                            settype(R.id.text3);
                            aicxtype = "1024-768";
                            break;
                    }
                }
            });
        }
        // Highlights the first size so the screen matches the default aicxtype of 512-512.
        settype(R.id.text1);
        //模式选择
        hhmodely = view.findViewById(R.id.hhmodely);
        dmmodely = view.findViewById(R.id.dmmodely);
        ysjly = view.findViewById(R.id.ysjly);
        RadioGroup rg1 = view.findViewById(R.id.rg1);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Leaving the second mode drops the chosen artist, the typed prompt and the
                    // style choice, so none carries into the first mode's shorter list.
                    case R.id.gb1:
                        dmmodely.setVisibility(View.GONE);
                        ysjly.setVisibility(View.GONE);
                        zuojia = "";
                        animation = false;
                        adapte.setDatas(ismianfei ? listsy : lists);
                        adapte.setPositions(0);
                        posson = 0;
                        feeaback.setText("");
                        break;
                    case R.id.gb2:
                        dmmodely.setVisibility(View.VISIBLE);
                        ysjly.setVisibility(View.VISIBLE);
                        // posson is not reset here. Any index valid in lists (0 to 15) is also
                        // valid in the twenty-item list, so make cannot go out of range after this
                        // switch.
                        adapte.setDatas(list);
                        break;
                }
            }
        });
        // Selects the first mode button the same way a tap does, so the group starts in the first
        // mode.
        rg1.getChildAt(0).performClick();
        RadioGroup rg2 = view.findViewById(R.id.rg2);
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.gb3:
                        animation = false;
                        break;
                    case R.id.gb4:
                        animation = true;
                        break;
                }
            }
        });
        rg2.getChildAt(0).performClick();
        // OnMultiClickListener handles taps on this button. make separately drops a request while
        // fals is set.
        view.findViewById(R.id.make).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The prompt is kept in a field because the result screens read it later, after
                // the request has returned.
                aitext = feeaback.getText().toString();
                if (!TextUtils.isEmpty(aitext)) {
                    // A visible dmmodely panel means the second mode, so the twenty-item list
                    // holds the chosen style. Otherwise the sixteen-item list does.
                    if (dmmodely.getVisibility() == View.VISIBLE) {
                        type = list.get(posson).getEnglish();
                    } else {
                        type = lists.get(posson).getEnglish();
                    }
                    // Free mode does not call the member request. The chosen free style is titled
                    // with its display text instead of a prompt. Only the first four characters of
                    // the prompt, or all of a shorter one, go to makefree.
                    if (ismianfei) {
                        type = listsy.get(posson).getText();
                        makefree(aitext.substring(0, Math.min(4, aitext.length())));
                    } else {
                        // Members send the full request. Everyone else sees only the membership
                        // dialog, and nothing is sent.
                        if (SharedUtil.getBoolean("ismember")) {
                            make(aitext, type, aicxtype);
                        } else {
                            new Showdiog().showdiogvipmi(getActivity());
                        }
                    }
                } else {
                    // An empty prompt sends nothing and only shows a toast.
                    Toast.makeText(getActivity(), "请输入您的描述", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textbt1 = view.findViewById(R.id.textbt1);
        textbt2 = view.findViewById(R.id.textbt2);
        nextrandom = view.findViewById(R.id.nextrandom);
        nextrandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = getrandom();
                feeaback.setText(string);
                // Puts the cursor at the end of the inserted preset.
                feeaback.setSelection(string.length());
            }
        });
        randomly = view.findViewById(R.id.randomly);
        view.findViewById(R.id.mftext1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getrandom(int) is not random: the same index always returns the same string, so
                // both calls agree on the length used for the cursor.
                feeaback.setText(getrandom(0));
                feeaback.setSelection(getrandom(0).length());
            }
        });
        view.findViewById(R.id.mftext2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeaback.setText(getrandom(1));
                feeaback.setSelection(getrandom(1).length());
            }
        });
        view.findViewById(R.id.mftext3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeaback.setText(getrandom(2));
                feeaback.setSelection(getrandom(2).length());
            }
        });
        // Tab listener shared by both tab buttons. Each case fully resets the style, artist and
        // mode state for its tab.
        for (int i = 0; i < ridstype.length; i++) {
            view.findViewById(ridstype[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.textbt1:
                            // Member tab: loads lists into the style grid, hides the preset
                            // controls, and clears the prompt and the artist.
                            settypetab(R.id.textbt1);
                            adapte.setDatas(lists);
                            adapte.setPositions(0);
                            posson = 0;
                            nextrandom.setVisibility(View.GONE);
                            randomly.setVisibility(View.GONE);
                            feeaback.setText("");
                            // ismianfei must be false before the mode click below, so the first
                            // mode's handler loads lists and not listsy.
                            ismianfei = false;
                            //显示
                            hhmodely.setVisibility(View.VISIBLE);
                            zuojia = "";
                            animation = false;
                            // Fires the mode listeners the way a tap would, then moves the artist
                            // highlight back to the first entry to match the cleared zuojia.
                            rg1.getChildAt(0).performClick();
                            rg2.getChildAt(0).performClick();
                            adapteysj.setPositions(0);
                            break;
                        case R.id.textbt2:
                            settypetab(R.id.textbt2);
                            adapte.setDatas(listsy);
                            adapte.setPositions(0);
                            posson = 0;
                            feeaback.setText("");
                            nextrandom.setVisibility(View.VISIBLE);
                            randomly.setVisibility(View.VISIBLE);
                            // Set before the mode clicks at the end of this case, so the first
                            // mode's handler picks listsy for the grid.
                            ismianfei = true;
                            zuojia = "";
                            //隐藏
                            hhmodely.setVisibility(View.GONE);
                            // With dmmodely hidden, make and getimage take styles from lists.
                            // Their free-mode title still comes from listsy at posson 0 or 1.
                            dmmodely.setVisibility(View.GONE);
                            ysjly.setVisibility(View.GONE);

                            zuojia = "";
                            animation = false;
                            rg1.getChildAt(0).performClick();
                            rg2.getChildAt(0).performClick();
                            adapteysj.setPositions(0);
                            break;
                    }
                }
            });
        }
        // Marks the member tab at start, to match ismianfei = false. onActivityCreated may switch
        // to the free tab afterwards.
        settypetab(R.id.textbt1);
        // All four help buttons share staos.
        view.findViewById(R.id.query1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staos();
            }
        });
        view.findViewById(R.id.query2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staos();
            }
        });
        view.findViewById(R.id.query3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staos();
            }
        });
        view.findViewById(R.id.querys3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staos();
            }
        });

        // A stored task id means a drawing was still pending when this screen last closed. It is
        // queried once with last = true, so a still-running task closes the dialog with the "busy"
        // message.
        if (SharedUtil.getString("aihuihuaid") != null) {
            //通过任务id查询程度
            falw = false;
            Toast.makeText(getActivity(), "您上次有未完成的任务", Toast.LENGTH_SHORT).show();
            // With last = true, every response path of getimage closes this dialog, so opening it
            // here is balanced by the query below.
            showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
            getimage(SharedUtil.getString("aihuihuaid"), true);
        }
        modeselely = view.findViewById(R.id.modeselely);
        List<Aiitementity> modesist = new ArrayList<>();
        // Each model's English value becomes the model parameter. modeser starts as basic, the
        // first entry, until another model is tapped.
        modesist.add(new Aiitementity(R.drawable.icon_modes1, "基础模型", "basic"));
        modesist.add(new Aiitementity(R.drawable.icon_modes2, "通用模型", "general"));
        modesist.add(new Aiitementity(R.drawable.icon_modes3, "真人写实", "real"));
        modesist.add(new Aiitementity(R.drawable.icon_modes4, "二次元增强", "anime"));
        modesist.add(new Aiitementity(R.drawable.icon_modes5, "3D动漫模型", "3danime"));
        modesist.add(new Aiitementity(R.drawable.icon_modes6, "炫彩艺术", "art"));
        RecyclerView rlhhmode = view.findViewById(R.id.rlhhmode);
        rlhhmode.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adaptemode = new AitypeAdapter(getActivity());
        adaptemode.setOnItemClickListener(new AitypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Aiitementity entity, int position) {
                adaptemode.setPositions(position);
                modeser = entity.getEnglish();
            }
        });
        rlhhmode.setAdapter(adaptemode);
        adaptemode.setDatas(modesist);
        return view;
    }

    private LinearLayout modeselely;


    /**
     * Opens CourseActivity for a logged-in user. Without a stored userID it opens the login screen
     * instead, shows a toast and returns.
     */
    public void staos() {
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
            Toast.makeText(getContext(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(getActivity(), CourseActivity.class));
    }

    /**
     * Runs after onCreateView, so textbt2 already exists. A true "free" argument opens the free
     * tab through its click handler. maketype is only passed on to the result screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        maketype = bundle.getString("str");
        if (bundle.getBoolean("free")) {
            textbt2.performClick();
        }
    }

    /**
     * Free-trial request. It shows the loading dialog, asks getHomeImgs for images matching a
     * short text, waits three seconds, and opens the result screen with one image picked at
     * random. It uses neither fals nor the polling thread, and it stores no task id.
     */
    public void makefree(String text) {
        // An existing Showbuffer is reused: it is closed, then opened again. Otherwise a new one
        // is created and kept in showdiog.
        if (showdiog != null) {
            showdiog.closedialog();
            showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        } else {
            showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
        }
        // The first argument comes from a string resource and the second is a fixed label, so only
        // text changes from call to call.
        ApiRetrofit.getInstance().getApiService().getHomeImgs(getString(R.string.joinType), "免费试用", text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Posterentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showdiog.closedialog();
                        Toasterrormsg.showmsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Posterentity response) {
                        System.out.println(response.toString());
                        if (response.getCode() == 1) {
                            // A success code with no images is treated as busy, because there is
                            // nothing to pick from.
                            if (response.getInfo() == null || response.getInfo().size() == 0) {
                                showdiog.closedialog();
                                Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Sleeps three seconds off the main thread, then posts through
                            // handler, so closing the dialog and starting the activity happen on
                            // the handler's thread.
                            new Thread() {
                                @Override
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
                                            if (!isAdded()) {
                                                return;
                                            }
                                            Intent intent = new Intent(getActivity(), AimakesuccessActivity.class);
                                            // type here is the free style's display text, which
                                            // the make button set before calling makefree.
                                            intent.putExtra("title", type);
                                            intent.putExtra("titlems", aitext);
                                            intent.putExtra("maketype", maketype);
                                            // Picks one image uniformly: with four images,
                                            // nextInt(4) gives an index from 0 to 3.
                                            intent.putExtra("imageurl", response.getInfo().get(new Random().nextInt(response.getInfo().size())).getUrl());
                                            startActivity(intent);
                                        }
                                    });

                                }
                            }.start();

                        } else {
                            // Any code other than 1 closes the dialog and shows the busy message.
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Created with the fragment, so posts run on the looper of the thread that built it. onDestroy
     * removes whatever is still queued.
     */
    Handler handler = new Handler();
    /**
     * The current polling thread. Each new task replaces it, so the stop paths interrupt only the
     * newest one.
     */
    private Thread thread;

    /**
     * Member request. It builds the parameters, turns them into a form body with
     * SignForInster.maptobody, and posts it with getimagewx3. Code 1 starts polling; -1 with a
     * delay schedules a retry; -1 without a delay, or -2, shows the server message.
     */
    public void make(String text, String type, String aicxtype) {
        // fals stays true from here until a response or error arrives, so repeated taps are
        // dropped and not sent twice.
        if (fals) {
            return;
        }
        fals = true;
        // The TreeMap orders keys by String.compareTo, so maptobody receives apiType, h, model,
        // negative_proompt, selfStyle, text, userToken, w in that order, whatever the put order.
        Map<String, String> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // userToken is the userID saved in SharedUtil.
        params.put("userToken", SharedUtil.getString("userID"));
        params.put("apiType", "text");
        params.put("text", text);
        // selfStyle always starts with ", ". For type = "pixel art" and zuojia = "by Mucha" it
        // becomes ", pixel art,by Mucha". With no artist chosen it is just ", pixel art".
        if (!TextUtils.isEmpty(zuojia)) {
            params.put("selfStyle", ", " + type+"," + zuojia);
        }else{
            params.put("selfStyle", ", " + type);
        }
        // Both sizes come from the same string: for 1024-768, w is 1024 and h is 768.
        params.put("w", aicxtype.split("-")[0]);
        params.put("h", aicxtype.split("-")[1]);
        params.put("negative_proompt", "cropped, blurred, mutated, error, lowres, blurry, low quality, username, signature, watermark, text, nsfw, missing limb, fused hand, missing hand, extra limbs, malformed limbs, bad hands, extra fingers, fused fingers, missing fingers, bad breasts, deformed, mutilated, morbid, bad anatomy");
        // The model from the model grid, or basic if none was tapped.
        params.put("model", modeser);

        String content = SignForInster.maptobody(params);
        // The signed content is sent as a form-urlencoded body, not as query parameters.
        RequestBody imageBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        ApiRetrofit.getInstance().getApiService().getimagewx3(imageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Imageidentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        fals = false;
                        System.out.println(e);
                        // A delayed retry shows the dialog before it calls make again.
                        if (showdiog != null) {
                            showdiog.closedialog();
                        }
                        Toasterrormsg.showmsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Imageidentity response) {
                        // Cleared before any branch, so the timed retry below passes the fals
                        // guard at the top of make.
                        fals = false;
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-----制作-------->" + response);
                        if (response.getCode() == 1) {
                            // Stores the task id and, under the id plus "name", its prompt, so a
                            // restarted screen can query an unfinished task. getimage clears the
                            // id on finish or on error.
                            SharedUtil.putString("aihuihuaid", response.getInfo().getOpenUid());
                            SharedUtil.putString(response.getInfo().getOpenUid() + "name", text);
                            // Re-arms polling, which a previous task's result or onDestroy may
                            // have stopped.
                            falw = false;
                            if (showdiog != null) {
                                showdiog.closedialog();
                                showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                            } else {
                                showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                            }
                            thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // queryTime holds waits in seconds, slept one after another.
                                    // For [5, 10, 20], queries go out about 5, 15 and 35 seconds
                                    // after the start, and only the third passes last = true.
                                    for (int i = 0; i < response.getInfo().getQueryTime().size(); i++) {
                                        try {
                                            Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片----循环---->" + response.getInfo().getQueryTime().get(i) * 1000);
                                            // falw is checked both before and after each sleep, so
                                            // a result or error that arrives during a wait stops
                                            // any further queries.
                                            if (!falw) {
                                                sleep(response.getInfo().getQueryTime().get(i) * 1000);
                                                Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片-------->" + response.getInfo().getQueryTime().get(i) * 1000);
                                                if (!falw) {
                                                    int finalI = i;
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getimage(response.getInfo().getOpenUid(), finalI == response.getInfo().getQueryTime().size() - 1);
                                                        }
                                                    });

                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            // An interrupt only ends the current sleep, and the
                                            // loop goes on. Each path that interrupts sets falw to
                                            // true first, so no more queries are posted.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            thread.start();
                        } else if (response.getCode() == -1) {
                            // -1 with a non-zero delay means try again later. The dialog stays
                            // open during the wait.
                            if (response.getInfo() != null && response.getInfo().getDelayTime() != 0) {
                                Log.d("print", getClass().getSimpleName() + ">>>>----执行延时--------->" + response.getInfo().getDelayTime());
                                if (showdiog != null) {
                                    showdiog.closedialog();
                                    showdiog.showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                } else {
                                    showdiog = new Showbuffer().showdialogload(getActivity(), R.drawable.icon_loadtimehh);
                                }
                                // Cancels an earlier retry, so at most one delayed make is pending
                                // at a time.
                                if (task != null) {
                                    task.cancel();
                                }
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Log.d("print", "打印>>>----执行方法-----延时-->" + response.getInfo().getDelayTime());
                                        // Runs on the Timer's own thread with the same prompt,
                                        // style and size. fals was already cleared, so the guard
                                        // lets it through.
                                        make(text, type, aicxtype);
                                    }
                                };
                                if (timer != null) {
                                    timer.cancel();
                                }
                                // A cancelled java.util.Timer cannot schedule new tasks, so a
                                // fresh one is created for each retry.
                                timer = new Timer();
                                // retry once after the server-given delay (seconds)
                                timer.schedule(task, response.getInfo().getDelayTime() * 1000);
                            } else {
                                // -1 without a delay: the dialog closes, the server's message is
                                // shown, and nothing is retried.
                                if (showdiog != null) {
                                    showdiog.closedialog();
                                }
                                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.getCode() == -2) {
                            // -2 closes the dialog and shows the server's message. Codes other
                            // than 1, -1 and -2 change nothing on screen.
                            if (showdiog != null) {
                                showdiog.closedialog();
                            }
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The pending delayed retry and its timer. Both are replaced on each new -1 delay and
     * cancelled in onDestroy.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * In-flight flag for make: set at the start and cleared by whichever of onNext or onError
     * arrives.
     */
    private boolean fals = false;

    /**
     * Stops the pending retry with its timer, and the polling with the queries it already posted;
     * a stored task id is queried again on the next start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
            Log.d("print", "打印>>>-----time = -------->" + task.scheduledExecutionTime());
        }
        if (timer != null) {
            timer.cancel();
        }
        falw = true;
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stop flag for polling. It becomes true after a final status, an error or onDestroy; make's
     * success and the restart query set it back to false.
     */
    boolean falw = false;

    /**
     * 获取图片
     *
     * @param openUid
     */
    public synchronized void getimage(String openUid, boolean last) {
        // Queries the task status once. last marks the final scheduled query: if the task is still
        // running then, the dialog closes with the busy message. Earlier still-running results
        // change nothing and wait for the next query.
        Log.d("print", getClass().getSimpleName() + ">>>>-----查询图片-------->" + openUid);
        ApiRetrofit.getInstance().getApiService().getimagesm(SharedUtil.getString("userID"), openUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Aiimageentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Log.d("print", getClass().getSimpleName() + ">>>>---制作图片---------->" + e);
                        // Any query error ends the task: polling stops and the stored id is
                        // cleared, so the next start does not query it again.
                        showdiog.closedialog();
                        falw = true;
                        if (thread != null) {
                            thread.interrupt();
                        }
                        SharedUtil.putString("aihuihuaid", null);
                        Toasterrormsg.showmsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Aiimageentity response) {
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>---制作图片---------->" + response);
                        // Statuses are matched as substrings, not compared exactly.
                        if (response.getInfo().getStatus().contains("finished")) {
                            falw = true;
                            if (thread != null) {
                                thread.interrupt();
                            }
                            // Logs the result to the server. The result screen opens whether or
                            // not that call succeeds.
                            addimagelog("aitext", response.getInfo().getData().getCdn());
                            SharedUtil.putString("aihuihuaid", null);
                            Intent intent = new Intent(getActivity(), AimakesuccessActivity.class);
                            // The title is the style's display text, taken from the list that
                            // matches the visible panels, at whatever posson holds when this
                            // response arrives.
                            if (dmmodely.getVisibility() == View.VISIBLE) {
                                intent.putExtra("title", list.get(posson).getText());
                            } else {
                                intent.putExtra("title", lists.get(posson).getText());
                            }
                            intent.putExtra("titlems", aitext);
                            intent.putExtra("maketype", maketype);
                            // A finished task with an empty cdn shows a rejection toast and opens
                            // nothing.
                            if (TextUtils.isEmpty(response.getInfo().getData().getCdn())) {
                                Toast.makeText(getContext(), "您输入的文案或图片涉及敏感违规，请更换再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // Caches the image URL under the task id, along with a textnew
                                // flag for that id.
                                SharedUtil.putBoolean(openUid + "textnew", true);
                                SharedUtil.putString(openUid, response.getInfo().getData().getCdn());
                                intent.putExtra("imageurl", response.getInfo().getData().getCdn());
                                startActivity(intent);
                            }
                            // The dialog is closed on both branches, and return skips the
                            // remaining status checks.
                            showdiog.closedialog();
                            return;
                        } else if (response.getInfo().getStatus().contains("exception") || response.getInfo().getStatus().contains("not_found") || response.getInfo().getStatus().contains("interrupt")) {
                            // Failure statuses stop polling and show an account error. aihuihuaid
                            // is not cleared here, so the next start queries this id again.
                            falw = true;
                            if (thread != null) {
                                thread.interrupt();
                            }
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "您当前的账号使用异常（code=105），请稍后重试或联系客服邮箱处理", Toast.LENGTH_SHORT).show();
                        } else if (last) {
                            // Still running on the last query: the dialog closes with the busy
                            // message, and the stored id stays set.
                            showdiog.closedialog();
                            Toast.makeText(getActivity(), "当前AI繁忙，请重新绘制", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gives the chosen size button the highlighted background and selected state; every other
     * button gets the plain background.
     */
    public void settype(int id) {
        for (int r : rids) {
            View view = this.view.findViewById(r);
            if (id == r) {
                view.setBackgroundResource(R.drawable.shape_editbc);
                view.setSelected(true);
            } else {
                view.setBackgroundResource(R.drawable.shape_bltextbc);
                view.setSelected(false);
            }
        }
    }

    /**
     * Works like settype for the two tabs, but changes only the selected state.
     */
    public void settypetab(int id) {
        for (int r : ridstype) {
            View view = this.view.findViewById(r);
            if (id == r) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * 保存海报
     *
     * @param text
     * @param url
     */
    public void addimagelog(String text, String url) {
        // Fire-and-forget call: errors are only printed, and a success code triggers nothing.
        ApiRetrofit.getInstance().getApiService().addUserHandleLog(SharedUtil.getString("userID"), text, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity response) {
                        System.out.println(response.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>----保存海报--------->" + response.toString());
                        if (response.getCode() == 1) {

                        }
                    }
                });
    }

    /**
     * Returns one of three preset prompts, chosen uniformly. Each is 15 or more characters, long
     * enough to pass the free-mode check in onTextChanged.
     */
    public static String getrandom() {
        String[] stringList = {
                "天使女神，漂亮动漫孩，极致的美",
                "超细节的赛博朋克城市街道，高分辨率，魅力无限",
                "风采无限，酷炫的战士，正义的化身"
        };
        Random random = new Random();
        int randomIndex = random.nextInt(stringList.length);
        return stringList[randomIndex];
    }

    /**
     * Fixed pick for the preset buttons. i must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getrandom(int i) {
        String[] stringList = {
                "天使女神，漂亮动漫孩，极致的美",
                "超细节的赛博朋克城市街道，高分辨率，魅力无限",
                "风采无限，酷炫的战士，正义的化身"
        };
        return stringList[i];
    }

    /**
     * Model value sent by make. It starts at the first model grid entry.
     */
    String modeser = "basic";
    /**
     * Artist suffix for selfStyle. An empty value means no artist.
     */
    String zuojia = "";
    private boolean animation = false;
}
