/*
 * Builds the audio bar inside a given layout and drives one MediaPlayer, which is shared through
 * AppCache under the key "mp" rather than held by the instance. playMedia releases any earlier
 * player, prepares a new one from a local file and starts it. The progress Runnable then re-posts
 * itself every second while the player is playing. Clicks pause, resume or release the shared
 * player, and drags on the SeekBar seek it. Because the player lives in AppCache, a new instance
 * built for another hotspot still stops the one that is already playing.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.io.IOException;

/**
 * 景点语音播放条：名称、播放/暂停、进度、关闭。播放器放在 AppCache 的 "mp" 中
 */
public class MediaCommon implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private RelativeLayout mediaLayout;
	private Button playBt;
	private TextView timeTv;
	private SeekBar seekBar;
	private Handler handler = new Handler();
	/** 每秒刷新进度 */
	private Runnable progress = new Runnable() {
		// It re-posts itself only while the player is playing, so pausing or completion ends the
		// loop; start posts it again.
		public void run() {
			MediaPlayer mp = (MediaPlayer) AppCache.get("mp");
			if (mp != null && mp.isPlaying()) {
				seekBar.setProgress(mp.getCurrentPosition());
				timeTv.setText(time(mp.getCurrentPosition()) + "/" + time(mp.getDuration()));
				handler.postDelayed(this, 1000);
			}
		}
	};

	public static MediaCommon getInstance(Activity activity, Hotspot hotspot, RelativeLayout mediaLayout) {
		return new MediaCommon(activity, hotspot, mediaLayout);
	}

	private MediaCommon(Activity activity, Hotspot hotspot, RelativeLayout mediaLayout) {
		this.mediaLayout = mediaLayout;
		// The layout is cleared first so that repeated creation on the same layout does not stack
		// bars.
		mediaLayout.removeAllViews();
		View view = LayoutInflater.from(activity).inflate(R.layout.media_layout, mediaLayout);
		playBt = (Button) view.findViewById(R.id.playBt);
		timeTv = (TextView) view.findViewById(R.id.time_tv);
		seekBar = (SeekBar) view.findViewById(R.id.media_sBar);
		((TextView) view.findViewById(R.id.play_name_id)).setText(hotspot.getName());
		playBt.setOnClickListener(this);
		view.findViewById(R.id.exitBt).setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * 停止正在播放的语音，播放本地音频文件
	 */
	public void playMedia(String localAudioPath) throws IOException {
		// Stopping first keeps only one player under "mp".
		stop();
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(localAudioPath);
		// prepare is synchronous, and getDuration below is only meaningful after it. A bad path
		// throws here, before the cache is touched.
		mp.prepare();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playBt.setText("播放");
			}
		});
		AppCache.put("mp", mp);
		// The SeekBar range is in milliseconds, so setProgress and seekTo use the same units.
		seekBar.setMax(mp.getDuration());
		mediaLayout.setVisibility(View.VISIBLE);
		start(mp);
	}

	private void start(MediaPlayer mp) {
		mp.start();
		playBt.setText("暂停");
		handler.post(progress);
	}

	private void stop() {
		MediaPlayer mp = (MediaPlayer) AppCache.get("mp");
		if (mp != null) {
			mp.release();
			AppCache.remove("mp");
		}
	}

	private static String time(int ms) {
		// For example, 125000 ms gives "02:05". Minutes do not wrap at an hour, so 3725000 ms
		// gives "62:05".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	public void onClick(View v) {
		// After exit has removed "mp", mp is null and the play button does nothing.
		MediaPlayer mp = (MediaPlayer) AppCache.get("mp");
		if (v.getId() == R.id.exitBt) {
			stop();
			mediaLayout.setVisibility(View.GONE);
		} else if (mp != null && mp.isPlaying()) {
			mp.pause();
			playBt.setText("播放");
		} else if (mp != null) {
			start(mp);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MediaPlayer mp = (MediaPlayer) AppCache.get("mp");
		// The fromUser check matters because the progress Runnable's own setProgress also fires
		// this callback. Without it, the player would seek to its own position every second.
		if (fromUser && mp != null) {
			mp.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
