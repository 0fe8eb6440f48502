// Stand-in for the platform's vector animation view (an animation-JSON player). setAnimation
// loads an animation from the app's assets and reads its length from the JSON ("fr" frames a
// second, "ip"/"op" first and last frame); an animation that cannot be read plays as an empty one
// second. Nothing is drawn.
package com.coloros.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class EffectiveAnimationView extends AppCompatImageView {
    private static final String TAG = "EffectiveAnimationView";
    private static final long EMPTY_DURATION = 1000L;

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private long mDuration;

    public EffectiveAnimationView(Context context) {
        super(context);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimation(String assetName) {
        mDuration = readDuration(assetName);
        mAnimator.setDuration(mDuration);
    }

    private long readDuration(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frameRate = json.getDouble("fr");
            double frames = json.getDouble("op") - json.getDouble("ip");
            return frameRate > 0 ? Math.round(frames / frameRate * 1000) : EMPTY_DURATION;
        } catch (Exception e) {
            Log.w(TAG, "animation " + assetName + " not readable, playing an empty one: " + e);
            return EMPTY_DURATION;
        }
    }

    public void setScale(float scale) {
    }

    public void setRepeatMode(int mode) {
        mAnimator.setRepeatMode(mode);
    }

    public void setRepeatCount(int count) {
        mAnimator.setRepeatCount(count);
    }

    public long getDuration() {
        return mDuration;
    }

    /** Plays the animation from its start. */
    public void playAnimation() {
        mAnimator.cancel();
        mAnimator.start();
    }

    public void cancelAnimation() {
        mAnimator.cancel();
    }
}
