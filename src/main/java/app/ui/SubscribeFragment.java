/*
 * Shows the subscription screen. The views are inflated and bound once; each refresh then hides
 * everything but a loading title and requests the user's subscription, handing the reply to a
 * ResponseTask. updateCarousel draws the item carousel. For each item it scales and cross-fades
 * two stacked thumbnails by their distance from the scroll position, then shows the texts of the
 * largest item. The thumbnail and text lists are indexed together, so thumbnails2 must be at least
 * as long as thumbnails1.
 */
package app.ui;

import android.util.TypedValue;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.tasks.ActivityMetrics;
import app.tasks.ResponseTask;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.Title;
import app.language.TextKey;
import app.util.DimensionUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SubscribeFragment extends BaseFragment {
   public ImageView backIcon;
   public RecyclerView itemList;
   /**
    * For each item, the thumbnails1 entry is fully visible away from the item's position and fades
    * out near it, while the matching thumbnails2 entry fades in.
    */
   public ArrayList<ImageView> thumbnails1;
   public ArrayList<ImageView> thumbnails2;
   public ArrayList<String> titles;
   public ArrayList<String> descriptions;
   public JSONObject subscriptionInfo;
   public TextView itemTitle;
   public TextView itemDescription;
   public TextView remainedText;
   public Title title;
   public LinearLayout thumbnailsRow1;
   public LinearLayout thumbnailsRow2;
   /**
    * Index of the largest-scaled item after the last updateCarousel call. It keeps its previous
    * value when there are no thumbnails.
    */
   public int selectedIndex;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflation and binding run only on the first call; later calls reuse the cached view, while
      // refreshContent runs every time.
      if (this.view == null) {
         this.view = inflater.inflate(R.layout.fragment_subscribe, container, false);
         init();
         View v = this.view;
         View found = v.findViewById(R.id.tTitle);
         this.title = (Title) found;
         found = v.findViewById(R.id.ivBack);
         this.backIcon = (ImageView) found;
         found = v.findViewById(R.id.rvItems);
         this.itemList = (RecyclerView) found;
         found = v.findViewById(R.id.tvItemTitle);
         this.itemTitle = (TextView) found;
         found = v.findViewById(R.id.tvItemDescription);
         this.itemDescription = (TextView) found;
         found = v.findViewById(R.id.tvRemained);
         this.remainedText = (TextView) found;
         found = v.findViewById(R.id.llThumbnails1);
         this.thumbnailsRow1 = (LinearLayout) found;
         found = v.findViewById(R.id.llThumbnails2);
         this.thumbnailsRow2 = (LinearLayout) found;
      }

      this.refreshContent();
      return this.view;
   }

   @Override
   public void onViewReady() {
   }

   @Override
   public void onBack() {
      this.commonData.activity.popFragment();
   }

   @Override
   public void refreshContent() {
      // Before the view exists there is nothing to reset or load into.
      if (this.view == null) {
         return;
      }

      this.commonData.msgBundle.put("redirect", "subscribe");
      Boolean isSubscribed = this.commonData.GI.isSubscribed;
      TextKey titleKey;
      // A null isSubscribed counts as not subscribed and gives the subscribe title instead of the
      // extension title.
      if (isSubscribed != null && isSubscribed) {
         titleKey = TextKey.extSubscribe;
      } else {
         titleKey = TextKey.subscribe;
      }

      Title titleView = this.title;
      String titleText = this.commonData.lang.get(titleKey);
      titleView.setText(titleText);
      ImageView backView = this.backIcon;
      // All content views stay hidden until the response arrives, while the title shows loading.
      backView.setVisibility(View.GONE);
      LinearLayout row = this.thumbnailsRow1;
      row.setVisibility(View.GONE);
      row = this.thumbnailsRow2;
      row.setVisibility(View.GONE);
      ViewGroup list = this.itemList;
      list.setVisibility(View.GONE);
      TextView textView = this.itemTitle;
      textView.setVisibility(View.GONE);
      textView = this.itemDescription;
      textView.setVisibility(View.GONE);
      textView = this.remainedText;
      textView.setVisibility(View.GONE);
      titleView = this.title;
      titleView.showLoading();

      retrofit2.Call<ApiResponse> subscription = getApiInterface().getSubscription(this.commonData.token);
      ApiCall apiCall = new ApiCall(subscription);
      apiCall.setListener(new ResponseTask(apiCall, this)).start();
   }

   // Scales and fades the thumbnails around the current scroll position and shows the texts of the most visible item.
   public final void updateCarousel() {
      RecyclerView list = this.itemList;
      int scrollOffset = list.computeHorizontalScrollOffset();
      ArrayList<ImageView> firstThumbnails = this.thumbnails1;
      int count = firstThumbnails.size();
      AppState state = AppState.getInstance();
      DisplayMetrics metrics = new DisplayMetrics();
      ActivityMetrics.fillDisplayMetrics(state.activity, metrics);
      // Each item is the screen width minus 110dp. On a 1080px screen at density 3, 110dp is
      // 330px, so each item is 750px and three items total 2250px.
      int itemsWidth = (metrics.widthPixels - (int) DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 110))
              * count;
      int spacing = (int) DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 10);
      // With one thumbnail gaps is 0 for the width, then raised to 1 so the divisions below
      // stay defined.
      int gaps = count - 1;
      // Adds 10dp between neighbouring items and one more 110dp. For three items: 30*2 + 2250 +
      // 330 = 2640px.
      int contentWidth = spacing * gaps + itemsWidth + (int) DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 110);
      gaps = Math.max(gaps, 1);
      AppState screenState = AppState.getInstance();
      DisplayMetrics screenMetrics = new DisplayMetrics();
      ActivityMetrics.fillDisplayMetrics(screenState.activity, screenMetrics);
      // The scrollable distance is 2640 - 1080 = 1560px. Item i sits at i*scrollRange/gaps, so the
      // three items sit at 0, 780 and 1560.
      int scrollRange = contentWidth - screenMetrics.widthPixels;
      // The integer spacing between item positions is divided by 1.2. Here 780/1.2 = 650px, the
      // window over which each item grows or shrinks.
      float fadeDistance = scrollRange / gaps / 1.2F;
      // Mirroring the offset in right-to-left mode lets the same item positions apply from the
      // list's start.
      if (this.commonData.lang.isRTL()) {
         scrollOffset = scrollRange - scrollOffset;
      }

      int index = 0;
      if (count > 0) {
         float maxScale = 0.0F;
         while (true) {
            int nextIndex = index + 1;
            int itemOffset = index * scrollRange / gaps;
            float scale = 0.7F;
            float offset = scrollOffset;
            float itemStart = itemOffset;
            float firstAlpha;
            float secondAlpha;
            // Approaching an item, scale climbs linearly from 0.7 to 1.0. At scroll 455 toward the
            // item at 780, scale is 1 - 0.3*325/650 = 0.85 and thumbnails1 alpha is 325/650 = 0.5.
            if (offset >= itemStart - fadeDistance && scrollOffset < itemOffset) {
               scale = ((0.7F - 1.0F) * itemStart + fadeDistance) / fadeDistance + (1.0F - 0.7F) * offset / fadeDistance;
               firstAlpha = (itemOffset - scrollOffset) / fadeDistance;
               secondAlpha = 1.0F - firstAlpha;
            } else if (scrollOffset < itemOffset || !(offset < itemStart + fadeDistance)) {
               secondAlpha = 0.0F;
               firstAlpha = 1.0F;
            } else {
               // From the item's position up to fadeDistance past it, scale falls back from 1.0 to
               // 0.7 and thumbnails1 fades back in.
               scale = ((1.0F - 0.7F) * itemStart + fadeDistance) / fadeDistance + (0.7F - 1.0F) * offset / fadeDistance;
               firstAlpha = (scrollOffset - itemOffset) / fadeDistance;
               secondAlpha = 1.0F - firstAlpha;
            }

            this.thumbnails1.get(index).setScaleX(scale);
            this.thumbnails1.get(index).setScaleY(scale);
            this.thumbnails1.get(index).setAlpha(firstAlpha);
            this.thumbnails2.get(index).setScaleX(scale);
            this.thumbnails2.get(index).setScaleY(scale);
            this.thumbnails2.get(index).setAlpha(secondAlpha);
            // The strict comparison keeps the first of equal scales. Because maxScale starts at 0,
            // index 0 is chosen when every item is at 0.7.
            if (maxScale < scale) {
               this.selectedIndex = index;
               maxScale = scale;
            }

            if (nextIndex >= count) {
               break;
            }

            index = nextIndex;
         }
      }

      // The texts follow selectedIndex, so titles and descriptions need an entry at that index.
      TextView titleView = this.itemTitle;
      ArrayList<String> titleList = this.titles;
      titleView.setText(titleList.get(this.selectedIndex));
      TextView descriptionView = this.itemDescription;
      ArrayList<String> descriptionList = this.descriptions;
      descriptionView.setText(descriptionList.get(this.selectedIndex));
   }
}
