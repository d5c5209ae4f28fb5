/*
 * Plays a chosen segment of a video in a loop, picked from a list. The static factory builds the
 * presenter, and requestContent fills presenter.contents. didReceiveContent then refreshes the
 * adapter, which reads that same list. A row click stores currentContent and asks the presenter
 * for the video URL. didReceiveVideoUrl then loads the URL and starts a chain of CountDownTimers
 * in evaluateTime, which seeks back to the segment's beginning whenever playback passes its end.
 * Clicks on later rows first pass a rating prompt that is limited to one per time window stored in
 * SharedPreferences.
 */
package com.jallerix.fortnitetracker.Modules.VideoLooperPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.KissRater.KissRateActivity;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Modules.Extras.Challenge.Presenter.ChallengesPresenter;
import com.jallerix.fortnitetracker.Modules.Extras.Dance.Presenter.DancesPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.Date;

public class VideoLooperPlayer extends BaseAdActivity{

    /**
     * Must be set before launching this activity; without it the screen closes at once. It is
     * kept until the screen closes for good, so a recreated screen builds its presenter again.
     */
    public static VideoLooperPlayerPresenterFactory waitingPresenterFactory;
    /**
     * Built by the factory with this activity and shared with the adapter. The activity reads its
     * contents list directly.
     */
    VideoLooperPlayerPresenter presenter;

    VideoLooperPlayerAdapter adapter;
    VideoView videoView;
    VideoLooperContent currentContent;
    TextView closeBtn;
    /**
     * Only the most recently created timer continues the loop. Older timers see they are no longer
     * this field and stop.
     */
    CountDownTimer timer;
    /**
     * False between onPause and onResume. While false, the timer chain keeps running but no seek
     * back to the beginning happens.
     */
    boolean activityValid = true;
    /**
     * The video view stays hidden until the first row click that gets past the rating gate.
     */
    boolean firstTime = true;
    ProgressBar pb;
    FrameLayout fl;
    CustomTextView placeholder;
    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_looper_player);

        if(waitingPresenterFactory != null){
            this.presenter = waitingPresenterFactory.build(this);
        } else {
            // Restored after the process was gone, with no factory left to build the presenter.
            finish();
            return;
        }

        this.fl = (FrameLayout) this.findViewById(R.id.ll_select);
        this.pb = (ProgressBar) this.findViewById(R.id.pb);
        this.videoView = (VideoView) this.findViewById(R.id.videoView);
        this.placeholder = (CustomTextView) this.findViewById(R.id.placeholder);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rvVideos);

        // Layout depends on the concrete presenter type. For challenges, the video spans the
        // screen width and a third of its height, and the frame is resized to the same height.
        if(presenter instanceof DancesPresenter){
            placeholder.setText(getString(R.string.selectEmoteTitle));
        }else if(presenter instanceof ChallengesPresenter){
            recyclerView.setBackground(Utils.loadRandomSilhouetteFromAssets(this));
            placeholder.setText(getString(R.string.selectChallengeTitle));
            videoView.getLayoutParams().width = CoreApplication.SCREEN_WIDTH_PX;
            videoView.getLayoutParams().height = (int) (CoreApplication.SCREEN_HEIGHT_PX / 3.0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);
            fl.setLayoutParams(layoutParams);
        }

        this.closeBtn = (TextView)this.findViewById(R.id.closeBtn);
        this.closeBtn.setTypeface(CoreApplication.jallerixFont);
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Returning true consumes every touch event, so only this handler reacts to touches on the
        // video.
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap toggles once, when the finger lifts.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    toggleVideo();
                }
            return true;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoLooperPlayerAdapter(this.presenter);
        recyclerView.setAdapter(adapter);

        // On tablets the width is forced to 1000 pixels, which also overrides the challenges width
        // set above.
        if(Utils.isTablet(this)){
            videoView.getLayoutParams().width = 1000;
        }

        // The click listener is attached before content is requested, so rows are clickable as
        // soon as they appear.
        setOnItemClickListener();
        this.presenter.requestContent();
    }

    /**
     * Works out how long to wait until the segment's end, arms a timer for that wait, and re-runs
     * itself when the timer fires. Example: beginning 2000, end 7000, toBegining true. It seeks to
     * 2000 and waits 5000. If the timer fires at position 7030, the wait comes out as -30; the
     * view seeks to 2000 and the wait becomes 5000 again.
     */
    void evaluateTime(boolean toBegining, @Nullable CountDownTimer timerParam){

        if(currentContent == null){
            return;
        }

        // A null timerParam means a fresh start from changeVideoTo. A non-null one that differs
        // from timer is a stale chain that ends here.
        if(timerParam != null){
            if(timerParam != timer){
                return;
            }
        }

        // Read before any seek, so with toBegining true this value is not used to compute the
        // wait.
        long elapsedTime = videoView.getCurrentPosition();
        long timeToWait;

        if(!toBegining){
            timeToWait = currentContent.getEnd() - elapsedTime;
        }else{
            videoView.seekTo((int)currentContent.getBegining());
            timeToWait = currentContent.getEnd() - currentContent.getBegining();
        }

        Log.e("Jallerix", "Checking current position: " + String.valueOf(videoView.getCurrentPosition()) + " " + currentContent.getBegining() + " " + currentContent.getEnd());

        // Compares the live position again, so a seek in the toBegining branch already moved it
        // below the end.
        if(this.activityValid && videoView.getCurrentPosition() >= (int)currentContent.getEnd()) {
            if(!toBegining){
                videoView.seekTo((int)currentContent.getBegining());
            }
        }

        // A wait that is already over (the end was passed while paused, so no seek happened) is
        // replaced by a whole segment, so the chain checks again later instead of recursing.
        if(timeToWait <= 0){
            timeToWait = currentContent.getEnd() - currentContent.getBegining();
        }

        // Interval equals duration, so only onFinish matters.
        timer = new CountDownTimer(timeToWait, timeToWait) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                try {
                    evaluateTime(false, this);
                }catch(StackOverflowError sx){
                    finish();
                }
            }
        };
        timer.start();
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.activityValid = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.activityValid = true;
    }

    @Override
    protected void onDestroy() {
        // Stops the loop's timer chain, and drops the factory once the screen closes for good.
        if(timer != null){
            timer.cancel();
        }
        // A rotation destroys the screen without finishing it, so the factory survives for the
        // recreated instance.
        if(isFinishing()){
            VideoLooperPlayer.waitingPresenterFactory = null;
        }
        super.onDestroy();
    }

    private void setOnItemClickListener(){
        VideoLooperPlayerAdapter.OnItemClickListener itemClickListener = new VideoLooperPlayerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                pb.setVisibility(View.VISIBLE);

                // Index 14 (the row labelled "15.") and beyond require the rating prompt unless
                // alreadyRatedToday is true. When the prompt opens, no content is selected and the
                // progress bar stays visible.
                if(position >= 14 && !alreadyRatedToday()){
                    showKissRate();
                } else{

                    if(firstTime){
                        videoView.setVisibility(View.VISIBLE);
                        firstTime = false;
                    }

                    // Guards an empty list. The position is used directly as an index into the
                    // presenter's list.
                    if(VideoLooperPlayer.this.presenter.contents.size() > 0) {
                        currentContent = VideoLooperPlayer.this.presenter.contents.get(position);
                        presenter.requestContentVideoURL(currentContent.getVideoId());
                        if(placeholder.getVisibility() != View.INVISIBLE) {
                            placeholder.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        };
        this.adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Only a result code of 999 records the current time as the last rating. Any other result is
     * passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == 999) {
            Date now = new Date();
            SharedPreferences preferences = getSharedPreferences("KissRate", Context.MODE_PRIVATE);
            preferences.edit().putLong("KissRate",now.getTime()).apply();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showKissRate(){
        Intent i = new Intent(this, KissRateActivity.class);
        startActivityForResult(i, 999);
    }

    /**
     * No stored time (0) stores the current time and returns false, so the first gated click shows
     * the prompt. Later clicks return true while less than the window has passed. Example: a time
     * stored 2 days earlier gives 172800000, which is under 432000000, so the result is true.
     */
    public boolean alreadyRatedToday(){
        SharedPreferences preferences = getSharedPreferences("KissRate", Context.MODE_PRIVATE);
        long lastTimeLong = preferences.getLong("KissRate",0);

        if (lastTimeLong == 0)
        {
            SharedPreferences.Editor editor = getSharedPreferences("KissRate", MODE_PRIVATE).edit();
            editor.putLong("KissRate", System.currentTimeMillis()).apply();
            return false;
        }else {
            Date lastTime = new Date(lastTimeLong);
            Date now = new Date();
            long difference = now.getTime() - lastTime.getTime();

            //5 days = 432000000
            if (difference < 432000000) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Pausing keeps the timer chain running. On resume, the next check measures from the current
     * position.
     */
    private void toggleVideo(){
        if(videoView.isPlaying()){
            videoView.pause();
        }else{
            videoView.start();
        }
    }

    /**
     * Sets the new URI, resets the loop with toBegining true, then starts playback. The seek
     * inside evaluateTime runs before start is called.
     */
    public void changeVideoTo(String url){
        Uri videoUri = Uri.parse(url);
        videoView.setVideoURI(videoUri);
        try {
            evaluateTime(true, null);
        }catch(StackOverflowError sx){
            finish();
        }
        videoView.start();
    }

    /**
     * The adapter reads the presenter's list directly, so a refresh is all that is needed to show
     * new contents.
     */
    public void didReceiveContent(){
        adapter.notifyDataSetChanged();
    }

    public void didReceiveContentError(){

    }

    /**
     * Entry point for the presenter's URL result. The URL plays the segment stored in
     * currentContent by the last row click.
     */
    public void didReceiveVideoUrl(String url){
        changeVideoTo(url);
    }
}
