/*
 * Shows a swipeable carousel of looping guide animations, each with a caption, and picks the
 * animation files from night mode, fold model, pad size and export version. On each bind,
 * buildGuideViews inflates one or three pages, and setupViewPager hands them to one of two pager
 * types, chosen by OS level, and sizes the page indicator. readyPlayAnimation then polls through
 * the main-thread handler until the current page's animation reports a duration, and after that
 * playNextPage shows and plays it. All pending playback and retry callbacks share that one
 * handler, and handlePageSelected, stopAnimation and onViewMoved clear it.
 */
package com.coloros.seldalin.settings;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import seldalin.Logger;
import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;

import com.coloros.anim.EffectiveAnimationView;
import com.coloros.common.R;
import com.coloros.common.settings.others.CarouselPagerAdapter;
import com.coloros.common.settings.others.CarouselViewPager;
import com.coloros.common.settings.others.ColorCarouselPagerAdapter;
import com.coloros.common.settings.others.ColorCarouselViewPager;
import com.coloros.common.settings.others.OnViewChangedListener;
import com.coloros.common.utils.AppStateUtils;
import com.coloros.common.utils.CommonUtils;
import com.coloros.common.utils.OsUtils;
import com.coui.appcompat.indicator.COUIPageIndicator;
import com.coui.appcompat.preference.COUIPreference;

import java.util.ArrayList;
import java.util.List;

import coloros.seldalin.SeldaLinIdRes;
import coloros.seldalin.SeldaLinLayoutRes;

/**
 * display description of air view
 */
public class SeldaLinDescriptionPreference extends COUIPreference implements
        OnViewChangedListener {
    /**
     * Default phone set, used when the fold model is not 1 and the window is not pad sized; the
     * index of each entry matches the caption arrays below.
     */
    public static final String[] descAnimFiles = new String[]{
            "coloros_av_settings_description.json",
            "coloros_av_settings_long_click_to_gather.json",
            "coloros_av_settings_slide_collapse.json",
    };
    public static final String[] descAnimExpFiles = new String[]{
            "coloros_av_settings_description_exp.json",
            "coloros_av_settings_long_click_to_gather_exp.json",
            "coloros_av_settings_slide_collapse_exp.json",
    };
    public static final String[] descAnimNightFiles = new String[]{
            "coloros_av_settings_description_night.json",
            "coloros_av_settings_long_click_to_gather_night.json",
            "coloros_av_settings_slide_collapse_night.json",
    };
    public static final String[] descAnimExpNightFiles = new String[]{
            "coloros_av_settings_description_exp_night.json",
            "coloros_av_settings_long_click_to_gather_exp_night.json",
            "coloros_av_settings_slide_collapse_exp_night.json",
    };
    /**
     * Light and night sets chosen only when the fold model equals 1, whatever the pad-size result.
     */
    public static final String[] lightAnimFiles = new String[]{
            "av_setting_light_1.json",
            "av_setting_light_2.json",
            "av_setting_light_3.json"
    };
    public static final String[] nightAnimFiles = new String[]{
            "av_setting_night_1.json",
            "av_setting_night_2.json",
            "av_setting_night_3.json"
    };
    public static final String[] lightExpAnimFiles = new String[]{
            "av_setting_light_exp_1.json",
            "av_setting_light_exp_2.json",
            "av_setting_light_exp_3.json"
    };
    public static final String[] nightExpAnimFiles = new String[]{
            "av_setting_night_exp_1.json",
            "av_setting_night_exp_2.json",
            "av_setting_night_exp_3.json"
    };
    /**
     * Pad sets, used when the fold model is not 1 and initPreference judged the window to be pad
     * sized.
     */
    public static final String[] padLightAnimFiles = new String[]{
            "av_pad_setting_light_1.json",
            "av_pad_setting_light_2.json",
            "av_pad_setting_light_3.json"
    };
    public static final String[] padNightAnimFiles = new String[]{
            "av_pad_setting_night_1.json",
            "av_pad_setting_night_2.json",
            "av_pad_setting_night_3.json"
    };
    public static final String[] padLightExpAnimFiles = new String[]{
            "av_pad_setting_light_exp_1.json",
            "av_pad_setting_light_exp_2.json",
            "av_pad_setting_light_exp_3.json"
    };
    public static final String[] padNightExpAnimFiles = new String[]{
            "av_pad_setting_night_exp_1.json",
            "av_pad_setting_night_exp_2.json",
            "av_pad_setting_night_exp_3.json"
    };
    /**
     * Caption per page, read at the same index as the animation file; the export array differs
     * only in its first entry.
     */
    public static final int[] descriptionTextIds = new int[]{
            R.string.coloros_air_view_settings_description,
            R.string.coloros_air_view_tips_long_click_to_gather_new,
            R.string.coloros_air_view_tips_slide_collapse_new
    };
    public static final int[] expDescriptionTextIds = new int[]{
            R.string.coloros_air_view_settings_exp_description,
            R.string.coloros_air_view_tips_long_click_to_gather_new,
            R.string.coloros_air_view_tips_slide_collapse_new
    };

    public boolean needAutoPlay = false;
    /**
     * Page views rebuilt on every bind; the same list object is handed to whichever pager adapter
     * is created, and playback code reads pages from it by index.
     */
    public List guideViews;
    /**
     * Page that playNextPage shows next; reset to 0 on bind and kept below the list size by the
     * modulo in playNextPage.
     */
    public int currentPosition = 0;
    /**
     * Only one of the two pagers is set, depending on OsUtils.isUpperR; the other stays null,
     * which is why selectPage and playNextPage test both.
     */
    public CarouselViewPager viewPager = null;
    public CarouselPagerAdapter pagerAdapter = null;
    /**
     * Bound to the main looper, so every delayed playback and retry runs on the UI thread.
     */
    public Handler handler;
    public COUIPageIndicator pageIndicator;
    public ColorCarouselViewPager colorViewPager = null;
    public ColorCarouselPagerAdapter colorPagerAdapter = null;
    public LayoutInflater inflater;
    /**
     * A value of 1 makes buildGuideViews use the light and night sets instead of the pad or
     * default sets.
     */
    public int foldModel = 0;
    /**
     * Computed once in initPreference, so a later window resize does not change which animation
     * set is used.
     */
    public boolean isPadSize;

    /**
     * Every constructor creates the list and the handler before initPreference. The context must
     * belong to an activity, whose window initPreference measures.
     */
    public SeldaLinDescriptionPreference(Context context, AttributeSet attributeSet, int defStyleAttr,
            int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        guideViews = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        initPreference(context);
    }

    public SeldaLinDescriptionPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        guideViews = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        initPreference(context);
    }

    public SeldaLinDescriptionPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        guideViews = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        initPreference(context);
    }

    public SeldaLinDescriptionPreference(Context context) {
        super(context);
        guideViews = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        initPreference(context);
    }

    private void setupViewPager(View view) {
        // Must run first, because the adapter created next is given the guideViews list.
        buildGuideViews();
        if (OsUtils.isUpperR()) {
            pagerAdapter = new CarouselPagerAdapter(guideViews);
            viewPager = view.findViewById(SeldaLinIdRes.guide_viewpager);
            viewPager.setOffscreenPageLimit(2);
            viewPager.setOnPageChangeListener(new CarouselViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    dispatchPageScrollState(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    handlePageSelected(position);
                }
            });
            // Registers this preference so that onViewMoved can drop pending playback.
            viewPager.setViewChangedListener(this);
            CarouselViewPager carouselViewPager = viewPager;
            // The pager's direct parent is passed as its nested parent.
            carouselViewPager.setNestedParent((ViewGroup) carouselViewPager.getParent());
            viewPager.setAdapter(pagerAdapter);
        } else {
            // Older OS levels use the Color pager types and are wired exactly like the branch
            // above.
            colorPagerAdapter = new ColorCarouselPagerAdapter(guideViews);
            colorViewPager = view.findViewById(SeldaLinIdRes.guide_viewpager);
            colorViewPager.setOffscreenPageLimit(2);
            colorViewPager.setOnPageChangeListener(new ColorCarouselViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    dispatchPageScrollState(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    handlePageSelected(position);
                }
            });
            colorViewPager.setViewChangedListener(this);
            ColorCarouselViewPager colorCarouselViewPager = colorViewPager;
            colorCarouselViewPager.setNestedParent((ViewGroup) colorCarouselViewPager.getParent());
            colorViewPager.setAdapter(colorPagerAdapter);
        }
        pageIndicator = view.findViewById(SeldaLinIdRes.color_page_indicator);
        // With one page or none, the indicator is hidden. Otherwise it gets one dot per page, and
        // tapping a dot jumps the pager through selectPage.
        if (guideViews.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setDotsCount(guideViews.size());
            pageIndicator.setOnDotClickListener((position) -> selectPage(position));
        }
    }

    /**
     * Each bind rebuilds the pages and pagers from scratch, then restarts playback from the first
     * page.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Logger.logDebug("SeldaLinDescriptionPreference", "onBindViewHolder, mNeedAutoPlay = " + needAutoPlay);
        setupViewPager(holder.itemView);
        currentPosition = 0;
        // In mode one, which initPreference sets from the layout direction, a multi-page indicator
        // starts on its last dot, for example index 2 for three pages. Otherwise it starts on 0,
        // while the pager itself is not moved here.
        if (SeldaLinUtils.isModeOne()) {
            if (guideViews.size() > 1) {
                pageIndicator.setCurrentPosition(guideViews.size() - 1);
            }
        } else {
            pageIndicator.setCurrentPosition(currentPosition);
        }
        // Starts the polling that plays the page at currentPosition once its animation has loaded.
        readyPlayAnimation();
    }

    public final void initPreference(Context context) {
        Logger.logDebug("SeldaLinDescriptionPreference", "init");
        inflater = LayoutInflater.from(context);
        // The preference screen's context wraps the activity, whose window manager answers here.
        Rect currentBounds = context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
        // Pad size is judged by the shorter window edge, taking the bounds' width and height.
        // For example, bounds 0,0-1080,2400 pass 1080.
        isPadSize = CommonUtils.isPadSize(context, Math.min(currentBounds.width(), currentBounds.height()));
        Logger.logDebug("SeldaLinDescriptionPreference", "window bounds: " + currentBounds);
        // Every bind inflates this layout, which must contain the pager, indicator and ids that
        // setupViewPager looks up.
        setLayoutResource(SeldaLinLayoutRes.oplus_air_view_description_preference);
        // Read once at construction, like isPadSize; buildGuideViews checks it against 1.
        foldModel = CommonUtils.getFoldModel(context);
        Logger.logDebug("SeldaLinDescriptionPreference", "folding state: " + foldModel);
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        // Passes the layout direction to SeldaLinUtils, which onBindViewHolder later queries
        // through isModeOne.
        SeldaLinUtils.setMode(layoutDirection);
    }

    /**
     * Used by indicator dot clicks; it does nothing when neither pager has been created yet.
     */
    public final void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else if (colorViewPager != null) {
            colorViewPager.setCurrentItem(position);
        }
    }

    /**
     * Used as the delayed retry target from readyPlayAnimation, so that each retry checks the
     * animation duration again.
     */
    public final void retryPlayAnimation() {
        readyPlayAnimation();
    }

    public final void buildGuideViews() {
        // Cleared first, so a second bind replaces the pages instead of appending duplicates.
        guideViews.clear();
        int len = 0;
        String[] animFiles = null;
        // Single-view builds show one page, built from the first file of the chosen set; the
        // others show all three. The choice goes night or light, then fold model 1, then pad size,
        // then export. For example, night, fold model 0, pad size and non-export gives
        // padNightAnimFiles.
        if (SeldaLinFeatureOption.isSingleViewSupported()) {
            len = 1;
            if (AppStateUtils.getInstance().isNightMode()) {
                if (foldModel == 1) {
                    animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? nightExpAnimFiles[0] : nightAnimFiles[0]};
                } else {
                    if (isPadSize) {
                        animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? padNightExpAnimFiles[0] : padNightAnimFiles[0]};
                    } else {
                        animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? descAnimExpNightFiles[0] : descAnimNightFiles[0]};
                    }
                }
            } else {
                if (foldModel == 1) {
                    animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? lightExpAnimFiles[0] : lightAnimFiles[0]};
                } else {
                    if (isPadSize) {
                        animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? padLightExpAnimFiles[0] : padLightAnimFiles[0]};
                    } else {
                        animFiles = new String[]{SeldaLinFeatureOption.isVersionExp() ? descAnimExpFiles[0] : descAnimFiles[0]};
                    }
                }
            }
        } else {
            len = 3;
            if (AppStateUtils.getInstance().isNightMode()) {
                if (foldModel == 1) {
                    animFiles = SeldaLinFeatureOption.isVersionExp() ? nightExpAnimFiles : nightAnimFiles;
                } else {
                    if (isPadSize) {
                        animFiles = SeldaLinFeatureOption.isVersionExp() ? padNightExpAnimFiles : padNightAnimFiles;
                    } else {
                        animFiles = SeldaLinFeatureOption.isVersionExp() ? descAnimExpNightFiles : descAnimNightFiles;
                    }
                }
            } else {
                if (foldModel == 1) {
                    animFiles = SeldaLinFeatureOption.isVersionExp() ? lightExpAnimFiles : lightAnimFiles;
                } else {
                    if (isPadSize) {
                        animFiles = SeldaLinFeatureOption.isVersionExp() ? padLightExpAnimFiles : padLightAnimFiles;
                    } else {
                        animFiles = SeldaLinFeatureOption.isVersionExp() ? descAnimExpFiles : descAnimFiles;
                    }
                }
            }
        }
        Logger.logDebug("SeldaLinDescriptionPreference", "Ui state : " + foldModel);
        // Every selectable array holds three entries, so len, at most 3, stays within both the
        // file array and the caption array.
        for (int i = 0; i < len; i++) {
            // Inflated without a parent, because the pager adapter attaches the page later.
            View view = inflater.inflate(SeldaLinLayoutRes.coloros_air_view_settings_animation_view, null);
            EffectiveAnimationView imageView = view.findViewById(SeldaLinIdRes.color_av_guide_animation);
            imageView.setScale(0.34f);
            imageView.setAnimation(animFiles[i]);
            imageView.setRepeatMode(1);
            imageView.setRepeatCount(-1);
            // Turns off forced dark so the system does not recolor the page; the night look comes
            // from the night animation files instead.
            view.setForceDarkAllowed(false);
            TextView textView = view.findViewById(SeldaLinIdRes.color_av_guide_desc);
            // The caption index follows the animation index, so page i always pairs file i with
            // caption i.
            int descriptionId = SeldaLinFeatureOption.isVersionExp() ? expDescriptionTextIds[i] : descriptionTextIds[i];
            textView.setText(descriptionId);
            // List order is page order, which is the order the adapter and indicator dots use.
            guideViews.add(view);
        }
    }

    public void dispatchPageScrollState(int state) {
        pageIndicator.onPageScrollStateChanged(state);
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixel);
    }

    /**
     * Called when the pager settles on a page. Clears every pending playback or retry callback,
     * then plays the selected page's animation and cancels the rest.
     */
    public void handlePageSelected(int position) {
        // Forwards the selection to the indicator before the size check, so the dots move even
        // when the guard below returns.
        Logger.logDebug("SeldaLinDescriptionPreference", "onPageSelected, position = " + position);
        if (pageIndicator != null) {
            pageIndicator.onPageSelected(position);
        }
        // A position equal to the list size still passes this check; the loop then matches no
        // index, so every page is cancelled.
        if (guideViews == null || guideViews.size() < position) {
            return;
        }
        for (int i = 0; i < guideViews.size(); i++) {
            View view = (View) guideViews.get(i);
            if (view != null) {
                EffectiveAnimationView imageView = view.findViewById(SeldaLinIdRes.color_av_guide_animation);
                // Clearing here stops a pending playNextPage from moving the pager back to another
                // page after this one was selected.
                handler.removeCallbacksAndMessages(null);
                if (i == position) {
                    imageView.playAnimation();
                } else {
                    imageView.cancelAnimation();
                }
            }
        }
    }

    /**
     * Moves the pager to currentPosition, plays that page, then advances the index. Nothing here
     * schedules another call, so each run shows one page.
     */
    public void playNextPage() {
        if (guideViews == null || (viewPager == null && colorViewPager == null)) {
            return;
        }
        // The index is valid here because bind resets it to 0 and the modulo below wraps it.
        View view = (View) guideViews.get(currentPosition);
        if (view == null) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition);
        } else if (colorViewPager != null) {
            colorViewPager.setCurrentItem(currentPosition);
        }
        EffectiveAnimationView imageView = view.findViewById(SeldaLinIdRes.color_av_guide_animation);
        imageView.playAnimation();
        // Wraps past the end, so with three pages index 2 becomes 0.
        currentPosition = (currentPosition + 1) % guideViews.size();
    }

    /**
     * Polls until the current page's animation reports a duration above 0, which is taken to mean
     * it has loaded, and then schedules playNextPage.
     */
    public void readyPlayAnimation() {
        if (guideViews == null || (viewPager == null && colorViewPager == null)) {
            return;
        }
        View view = (View) guideViews.get(currentPosition);
        if (view == null) {
            return;
        }
        EffectiveAnimationView imageView = view.findViewById(SeldaLinIdRes.color_av_guide_animation);
        Logger.logDebug("SeldaLinDescriptionPreference",
                "readyPlayAnimation imgView.getDuration() = " + imageView.getDuration());
        if (imageView.getDuration() > 0) {
            handler.removeCallbacksAndMessages(null);
            // Drops pending callbacks first, so only one playNextPage is queued; the 100 ms delay
            // lets the pager settle after bind.
            handler.postDelayed(() -> playNextPage(), 100);
        } else {
            // animation not loaded yet, check again later
            Runnable runnable = () -> retryPlayAnimation();
            // The retry posts without clearing the handler, and the polling stops only when
            // loading finishes or another method clears the handler.
            handler.postDelayed(runnable, 500);
        }
    }

    /**
     * Clears the handler first, so a pending playNextPage or retry cannot restart playback after
     * the stop. Every page's animation is then cancelled.
     */
    public void stopAnimation() {
        // Called from outside this class; the handler must be cleared before animations are
        // cancelled, as the comment above explains.
        Logger.logDebug("SeldaLinDescriptionPreference", "stopAnimation");
        handler.removeCallbacksAndMessages(null);
        if (guideViews != null && guideViews.size() > 0) {
            for (int i = 0; i < guideViews.size(); i++) {
                View view = (View) guideViews.get(i);
                if (view != null) {
                    EffectiveAnimationView imageView = view.findViewById(SeldaLinIdRes.color_av_guide_animation);
                    imageView.cancelAnimation();
                }
            }
        }
    }

    /**
     * Triggered by the pager through the listener registered in setupViewPager. It drops pending
     * playback and retries but leaves a running animation playing.
     */
    @Override
    public void onViewMoved() {
        Logger.logDebug("SeldaLinDescriptionPreference", "onViewMoved");
        handler.removeCallbacksAndMessages(null);
    }
}
