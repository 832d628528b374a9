/*
 * Fills a pager with up to eight banner images, drawn at random from a list of URLs, and can swap
 * one page for a native ad. Setting the source list redraws the banners and starts an ad request.
 * The adapter is its own ad listener: onAdLoaded picks a random page for the ad, and onError falls
 * back to banners only. Each page is an inflated view holding a Fresco image. Banner taps go
 * through BannerClickListener, while the ad page is handed to the ad SDK, which handles its
 * clicks.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.ParseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdsPagerAdapter extends PagerAdapter implements AdListener {

    /**
     * Package-visible so BannerClickListener can use it to open the target app.
     */
    Context context;
    /**
     * The URLs shown, one per page and in page order. getCount is its size, and
     * BannerClickListener reads it at click time, so its indices must match page positions.
     */
    List<String>imageUrls;
    /**
     * The pool that banners are drawn from. loadRandomUrls removes this app's own banner from this
     * list in place.
     */
    private List<String>sourceUrls;

    private NativeAd nativeAd;
    /**
     * The page position that shows the native ad, or -1 when no page does. instantiateItem
     * compares each position with it.
     */
    private int currentAdIndex = -1;

    /**
     * Draws the first banners but sends no change notice and starts no ad request. An ad is
     * requested only by setSourceUrls or after an ad click.
     */
    public AdsPagerAdapter(Context context, List<String> sourceUrls) {
        this.context = context;
        imageUrls = new ArrayList<String>();
        this.sourceUrls = sourceUrls;
        if (this.sourceUrls != null) {
            loadRandomUrls(Math.min(8, sourceUrls.size()), sourceUrls);
        }
    }

    /**
     * Replaces the pool, redraws the banners and then asks for a new ad. The ad request runs even
     * when the list is null.
     */
    public void setSourceUrls(List<String > sourceUrls) {
        this.sourceUrls = sourceUrls;
        if (this.sourceUrls != null) {
            loadRandomUrls(Math.min(8, sourceUrls.size()), sourceUrls);
            notifyDataSetChanged();
        }
        loadNativeAd();
    }

    /**
     * Draws a new random set of banners from the same source list.
     */
    public void refresh() {
        if (sourceUrls != null) {
            loadRandomUrls(Math.min(8, sourceUrls.size()), sourceUrls);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated without a parent. The view is added to the container below and returned as the
        // page key, which isViewFromObject compares by identity.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.slave_banner_item, null);
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_ad);
        final ImageView sponserMark = (ImageView)itemView.findViewById(R.id.image_ad_corner);
        // The sponsor corner starts hidden on every page; only the ad page's image listener shows
        // it.
        sponserMark.setVisibility(View.GONE);

        // The ad page: this position was picked in onAdLoaded and an ad object exists.
        if (i == currentAdIndex && nativeAd != null) {

            // While the ad is not loaded yet, the page shows a randomly tinted placeholder.
            if (!nativeAd.isAdLoaded()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.placeholder);
                drawable.setColorFilter( placeholderColors[new Random().nextInt(placeholderColors.length)], PorterDuff.Mode.MULTIPLY );
                imageView.getHierarchy().setPlaceholderImage(drawable);
            }


            // On the ad page, this URL is the ad icon URL that onAdLoaded inserted into imageUrls
            // at this index.
            if (imageUrls != null && !imageUrls.isEmpty() && imageUrls.get(i) != null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrls.get(i))).build();
                // The corner mark shows while an intermediate image is displayed and hides again
                // once the final image is set.
                imageView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setControllerListener(new BaseControllerListener<Object>() {
                    @Override
                    public void onFinalImageSet(String s, Object imageInfo, Animatable animatable) {
                        sponserMark.setVisibility(View.GONE);
                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String s, Object o) {
                        sponserMark.setVisibility(View.VISIBLE);
                    }
                }).build());

            }
            // Clicks on the ad page are handled by the ad SDK, so no BannerClickListener is set
            // here.
            nativeAd.registerViewForInteraction(imageView);

        } else if (imageUrls != null && !imageUrls.isEmpty() && imageUrls.get(i) != null) {

            // Each page picks one of placeholderColors at random and multiplies it into the
            // placeholder, so pages loading at the same time get different tints.
            Drawable drawable = context.getResources().getDrawable(R.drawable.placeholder);
            if (drawable != null) {
                drawable.setColorFilter( placeholderColors[new Random().nextInt(placeholderColors.length)], PorterDuff.Mode.MULTIPLY );
            }
            imageView.getHierarchy().setPlaceholderImage(drawable);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrls.get(i))).build();
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build());

            // The listener keeps the position, not the URL, and looks the URL up in imageUrls when
            // tapped.
            imageView.setOnClickListener(new BannerClickListener(this, i));
        }

        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        // The object key is the view returned by instantiateItem, so it can be removed directly.
        viewGroup.removeView((View) o);
    }

    @Override
    public int getCount() {
        // At most eight once onAdLoaded has trimmed an inserted ad entry.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Refills imageUrls with up to maxSize distinct URLs drawn at random from sourceUrls. It first
     * removes, from the passed list itself, every URL whose derived package name equals this app's
     * package. Synchronized, so two refills on the same adapter cannot interleave.
     */
    private synchronized void loadRandomUrls(int maxSize,  List<String> sourceUrls) {
        // Cleared first, so a null pool leaves the pager with no pages.
        imageUrls.clear();
        if (sourceUrls == null) {
            return;
        }

        Iterator<String> iterator = sourceUrls.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (context.getPackageName().equals(toPackageClassName(url))) {
                iterator.remove();
            }
        }

        // Applied after the removal, so maxSize never exceeds the pruned list's distinct URLs.
        int distinctSize = new HashSet<String>(sourceUrls).size();
        if (maxSize > distinctSize) {
            maxSize = distinctSize;
        }

        // Seeded with the current time, so each refill gives a new selection.
        Random random = new Random(System.currentTimeMillis());
        // i advances only when a URL not already chosen is drawn, and the cap above keeps that
        // reachable. An empty URL counts toward maxSize but is not added, so the list can end up
        // shorter. For example, pool [a, b, a] with maxSize 8 is capped to 2 and ends as [a, b] or
        // [b, a].
        for (int i=0; i<maxSize; ) {
            String url = sourceUrls.get(random.nextInt(sourceUrls.size()));
            if (!imageUrls.contains(url)) {
                if (!TextUtils.isEmpty(url)) {
                    this.imageUrls.add(url);
                }
                i++;
            }
        }
    }

    // Builds a package name from the file name at the end of an image URL
    String toPackageClassName(String url) {
        String className = null;

        if (!TextUtils.isEmpty(url)) {
            // When the last dot comes before the last slash, the name runs to the end of the URL.
            // For example, "a.b/c" gives "com.emoji.keyboard.fancykey.c".
            int start = url.lastIndexOf("/");
            int end =  url.lastIndexOf(".");
            if (start != -1 || end != -1) {
                // For example, "img/soccer.png" and "img/soccer" give
                // "com.emoji.keyboard.fancykey.soccer". An empty or null url returns null.
                className = "com.emoji.keyboard.fancykey." + url.substring(start + 1, end > start ? end : url.length());
            }
        }

        return className;
    }


    /**
     * Opaque tints for the placeholder, one picked at random for each page.
     */
    private int[] placeholderColors = new int[]{0xFF5741DF, 0XFFFF5F5F, 0XFFFFB707, 0XFFFFF700, 0XFF7FDF3F, 0XFF4FAFFF, 0XFF3F5FFF};

    /**
     * Runs only when ParseManager enables the default native ad. Any earlier ad is destroyed
     * before its replacement is made, and the result comes back to this adapter's onAdLoaded or
     * onError.
     */
    private void loadNativeAd() {
        if (ParseManager.INSTANCE.isDefaultNativeAdInSlaveShow()) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            FkLog.debug("AdsPagerAdapter : try to load native ad.");
            nativeAd = new NativeAd(context, "YOUR_FACEBOOK_PLACEMENT_ID");
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        FkLog.warn("AdsPagerAdapter : load facebook ad failed. message = " + error.getErrorMessage());
        // With no ad slot, every page is drawn as a plain banner from a freshly drawn set.
        currentAdIndex = -1;
        if (sourceUrls != null) {
            loadRandomUrls(Math.min(8, sourceUrls.size()), sourceUrls);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FkLog.debug("AdsPagerAdapter : onAdLoaded.");
        // Ignores callbacks from an ad this adapter has already replaced.
        if (ad == nativeAd) {
            if (imageUrls != null && !imageUrls.isEmpty()) {
                if (currentAdIndex != -1 && currentAdIndex > 0 && currentAdIndex < imageUrls.size()) {
                    imageUrls.remove(currentAdIndex);
                }
                if (sourceUrls != null) {
                    // The banner set is redrawn in full before the ad slot is chosen.
                    loadRandomUrls(Math.min(8, sourceUrls.size()), sourceUrls);
                }
                // The slot is picked among the redrawn pages; for example, with 8 pages it is 0 to
                // 7.
                currentAdIndex = new Random().nextInt(imageUrls.size());
                if (nativeAd.getAdCoverImage() != null) {
                    if (!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                        // The ad icon URL is inserted at the slot, shifting later banners up one
                        // position.
                        imageUrls.add(currentAdIndex, nativeAd.getAdIcon().getUrl());
                    } else {
                        currentAdIndex = -1;
                    }
                    // Keeps at most eight pages: with 8 banners plus the ad, the last banner is
                    // dropped.
                    if (imageUrls.size() > 8) {
                        imageUrls.remove(imageUrls.size() - 1);
                    }
                }
                notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A fresh ad is requested after each ad click, and that request destroys the clicked ad.
        loadNativeAd();
    }
}
