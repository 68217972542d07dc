package com.zt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;

/**
 * Plays a server video in a VideoView, using the file name and title passed as intent extras by
 * the video list. A progress dialog titled with the video's title covers the screen until the
 * player reports it is prepared or reports an error. Play, pause and stop buttons and a media
 * controller control playback. Back or the home button releases app resources and closes the page.
 */
public class TechnologyVideoPlayerActivity extends BaseActivity {

	private String fileName = "";
	private String title = "";
	private VideoView videoView;

	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technology_video_player_activity);

		Intent intent = getIntent();
		fileName = intent.getStringExtra("fileName");
		title = intent.getStringExtra("title");

		videoView = (VideoView) this
				.findViewById(R.id.videoViewTechnologyVideoView);

		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		 // Path is the base from AppConfig.getServerUrl(), then "/VideoTutorial/videosc/", then the
		 // file name.
		 videoView.setVideoPath(Uri.parse(AppConfig.getServerUrl())
				 + "/VideoTutorial/videosc/"+ fileName);
		videoView.requestFocus();

		// Stays on screen until the player reports it is prepared or reports an error.
		loadingDialog = ProgressDialog.show(this, "加载中...", title);
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				loadingDialog.dismiss();
				// Returning false leaves the error to VideoView's own handling after the dialog is
				// dismissed.
				return false;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingDialog.dismiss();
			}
		});
		
		ImageButton imageButtonTechnologyVideoPlay = (ImageButton)this.findViewById(R.id.imageButtonTechnologyVideoPlay);
		imageButtonTechnologyVideoPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoView.start();
				
			}
		});
		
		ImageButton imageButtonTechnologyVideoPause = (ImageButton)this.findViewById(R.id.imageButtonTechnologyVideoPause);
		imageButtonTechnologyVideoPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoView.pause();				
			}
		});
		
		ImageButton imageButtonTechnologyVideoStop = (ImageButton)this.findViewById(R.id.imageButtonTechnologyVideoStop);
		imageButtonTechnologyVideoStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// stopPlayback releases the player, and resume reopens the same path, so the play
				// button can start the video again after a stop.
				videoView.stopPlayback();				
				videoView.resume();
			}
		});
	}
	
	// 捕获BACK键，关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back releases the app's resources before closing; returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	// optionMenu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button closes the page the same way as the back key.
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
