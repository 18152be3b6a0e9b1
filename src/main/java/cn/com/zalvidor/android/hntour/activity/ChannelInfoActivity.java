/*
 * Shows details for the channel passed in the launching intent. Its content text and title appear
 * at once, while a background thread fetches the full channel record. On the UI thread, the
 * fetched images are then stored through the image DAO and shown in a gallery, with a radio-button
 * row as a position indicator. Gallery selection changes keep the checked radio button in step
 * with the shown image.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.ImgGralleryAdapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.view.MyGallery;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfoActivity extends ParentActivity implements AdapterView.OnItemSelectedListener {
    private MyGallery gallery;
    private List<Img> iList = new ArrayList<Img>();
    private ImgGralleryAdapter gralleryAdapter;
    private RadioGroup group;
    private int[] displays;
    private TextView contentTv;

    private Channel mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_info_layout);
        initParentView();
        // initView must run before initData, because initData and its callbacks use contentTv,
        // gallery and group.
        initView();
        initData();
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.rg_img);
        contentTv = (TextView) findViewById(R.id.content_id);

        gallery = (MyGallery) findViewById(R.id.trends_gra);
        gallery.setOnItemSelectedListener(this);
        displays = AppMothod.getWindowPx(activity);
        // The gallery gets a 4:3 box minus 40 from the first value returned by getWindowPx, using
        // integer math; for example, 1080 gives 1080*3/4-40 = 770.
        AppMothod.setLayoutHeightAndWidth(displays[0], displays[0] * 3 / 4 - 40, gallery);
    }

    private void initData() {
        final Channel channel = (Channel) getIntent().getExtras().getSerializable("channel");
        // Without a "channel" extra the screen keeps its layout defaults and nothing is fetched.
        if (channel == null)
            return;
        if (channel.getContent() != null) {
            contentTv.setText(Html.fromHtml(channel.getContent()));
        } else {
            // Fallback text when the passed channel carries no HTML content.
            contentTv.setText("暂无信息.");
        }
        titleTv.setText(channel.getChannelName());
        // The progress overlay stays up until one of the two UI-thread callbacks below hides it.
        findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                // Runs off the UI thread, so views are touched only inside runOnUiThread.
                mChannel=ChannelDataAPi.getChannelInfo(channel.getId());
                if (mChannel != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
                            List<Img>imgList=mChannel.getImgList();
                            if(imgList!=null&&imgList.size()>0){
                                // A failed save is only printed; the gallery is still filled from
                                // the fetched list.
                                try {
                                    getHelper().getImgDao().saveOrUpdateAll(imgList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                gralleryAdapter = new ImgGralleryAdapter(ChannelInfoActivity.this, imgList, gallery);
                                gallery.setAdapter(gralleryAdapter);
                                // The indicator is built only for two or more images; with one
                                // image the group's visibility is left unchanged.
                                if (imgList.size() > 1) {
                                    AppMothod.showImgCount(group, imgList.size(), ChannelInfoActivity.this);
                                    group.setVisibility(View.VISIBLE);
                                }
                            }else{
                                gallery.setVisibility(View.GONE);
                                group.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
                            // A failed fetch hides only the gallery and indicator; the content
                            // text set earlier stays.
                            gallery.setVisibility(View.GONE);
                            group.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Radio buttons are checked by gallery position, and only when there is more than one. A
        // missing or non-RadioButton child at that position throws, and the exception is printed.
        if (group.getChildCount() > 1) {
            try {
                RadioButton btn = (RadioButton) group.getChildAt(position);
                btn.setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * No action is needed when the selection clears; the indicator keeps its last check.
     */
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
