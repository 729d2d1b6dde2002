/*
 * Plays a video from a URL on a TextureView that this FrameLayout creates and adds to itself. Call
 * setUp with the URL, then start: start registers this view with MediaManager, builds a
 * MediaPlayer, and adds the TextureView. Once the view's SurfaceTexture is available,
 * openMediaPlayer sets the data source and Surface and prepares asynchronously. onPrepared starts
 * playback and onCompletion notifies the PlayCompletionListener. The first SurfaceTexture is kept
 * in a field and put back on the view when the view gets a new one, so the same Surface is reused
 * across release and start.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.velnelio.library_common.utils.log.LogUtil;

import java.io.IOException;

public class SimpleVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener{

    private Context mContext;
    private TextureView mTextureView;//TextureView是用来显示视频的View
    private MediaPlayer mMediaPlayer;//播视频的
    private SurfaceTexture mSurfaceTexture;//TextureView与MediaPlayer关联的桥梁
    private Surface mSurface;//将surface与MediaPlayer一起使用发送其播放的内容
    /**
     * Read only inside openMediaPlayer, so it must be set through setUp before the surface becomes
     * available.
     */
    private String mUrl;
    PlayCompletionListener completionListener;

    public void setCompletionListener(PlayCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface PlayCompletionListener {

        void playFinish();

    }

    public SimpleVideoPlayer(Context context) {
        this(context, null);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    /**
     * Only stores the URL; a player that is already open keeps its old source until release and
     * start.
     */
    public void setUp(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Stop comes before release. Clearing the field is what lets the next start build a new
     * player, while mSurface and mSurfaceTexture are kept for reuse.
     */
    public void release(){
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
    }
    public void start() {
        // Repeated calls do nothing while a player exists. The player is created before the
        // TextureView is added, because adding the view leads to onSurfaceTextureAvailable, which
        // opens this player. After release the view is still added, so a new player is opened on
        // its saved surface, or on the one still to come.
        if(mMediaPlayer==null){
            //1视频播放器
            MediaManager.getInstance().setMediaPlayer(this);
            //2MediaPlayer
            initMediaPlayer();
            //3TextureView
            initTextureView();
            //4添加TextureView到SimpleVideoPlayer
            if (mTextureView.getParent() == null) {
                addTextureView();
            } else if (mSurfaceTexture != null) {
                openMediaPlayer();
            }
        }

    }

    /**
     * 1.MediaPlayer初始化
     */
    private void initMediaPlayer() {
        // A fresh player on every start, since release drops the old one; audio goes to the music
        // stream.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 2.TextureView初始化
     */
    private void initTextureView(){
        // The TextureView is made once and reused by every later start, so its listener is
        // registered only once.
        if (null == mTextureView) {
            mTextureView = new TextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * 3.添加TextureView到SimpleVideoPlayer
     */
    private void addTextureView(){
        // MATCH_PARENT in both directions, so the video area fills this frame.
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mTextureView,layoutParams);
    }

    /**
     * 4.打开并播放
     */
    private void openMediaPlayer(){
        //设置监听
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        // The error listener below resets the player and returns true, so a failed playback does
        // not reach this completion listener.
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        try {
            //设置路径
            mMediaPlayer.setDataSource(mContext.getApplicationContext(),Uri.parse(mUrl));
            //设置surface
            if (null == mSurface) mSurface = new Surface(mSurfaceTexture);
            // The Surface is built once from the saved SurfaceTexture and handed to each new
            // player, so replays draw into the same view.
            mMediaPlayer.setSurface(mSurface);

            //准备
            mMediaPlayer.prepareAsync();
            //状态为准备
            LogUtil.d("STATE_PREPARING");
        } catch (IOException e) {
            // If setDataSource throws, prepareAsync never runs and the player stays idle with
            // nothing shown until release.
            e.printStackTrace();
            LogUtil.e("打开播放器发生错误",e);
        }
    }

    /******************
     * 6.   准备监听  准备完毕，开始播放
     * 准备监听
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener=new MediaPlayer.OnPreparedListener() {
        // Playback begins as soon as asynchronous preparation ends, with no separate play call
        // needed.
        @Override
        public void onPrepared(MediaPlayer mp) {
            //准备成功，开始播放
            mp.start();

        }
    };

    /**
     * 7.   播放完成
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion is reported only if a listener was set; nothing loops or replays here.
            if (completionListener != null) {
                completionListener.playFinish();
            }
        }
    };
    /**
     * 8. 播放错误
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // reset returns the player to the idle state, and returning true marks the error as
            // handled, so OnCompletionListener is not called for it.
            mp.reset();//如果播放器发生错误，重置状态
            return true;
        }
    };


    /******************
     * 5.   SurfaceTexture初始化
     */

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the first texture opens the player. Later ones, such as after the view is detached
        // and attached again, are replaced by the saved texture so the picture continues.
        if (null == mSurfaceTexture) {
            mSurfaceTexture = surfaceTexture;
            //打开并播放
            openMediaPlayer();
        }else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // False once a texture is saved, so the view does not release it when destroyed and the
        // saved texture can be reattached later.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
