/*
 * Handles clicks from many RecyclerView rows and two MessageDialogs with one listener class. Each
 * constructor stores a source object and its partner and fixes a numeric clickType, and onClick
 * switches on that number to cast both objects back and run the matching action. Most actions find
 * the clicked row through the holder's position, put data into the shared commonData.msgBundle map
 * under string keys such as "media", "parent", "shopItem" or "ebookPage", and then push a
 * fragment. The bundle writes therefore come before each push. Shop rows also log the tap to the
 * analytics tracker first, and a few cases change search state, the basket or the player instead
 * of navigating.
 */
package app.popup;

import android.view.View;
import android.widget.LinearLayout;

import app.views.anim.MessageDialog;
import app.language.TextKey;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PlayerDragPanel;
import app.player.PopupController;
import app.ui.BookDetailFragment;
import app.ui.ClickDispatcher;
import app.ui.LabelDetailFragment;
import app.ui.MediaDetailFragment;
import app.ui.MediaListFragment;
import app.ui.SearchFragment;
import app.ui.ShopFragment;
import app.ui.adapter.AmountAdapter;
import app.ui.adapter.AmountHolder;
import app.ui.adapter.BasketAdapter;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.ChapterAdapter;
import app.ui.adapter.DemoAdapter;
import app.ui.adapter.DescriptionItem;
import app.ui.adapter.FaqAdapter;
import app.ui.adapter.FilterAdapter;
import app.ui.adapter.InfoItem;
import app.ui.adapter.LabelAdapter;
import app.ui.adapter.MediaAdapter;
import app.ui.adapter.MediaDescriptionAdapter;
import app.ui.adapter.MediaInfoAdapter;
import app.ui.adapter.MediaSmallAdapter;
import app.ui.adapter.ResultItem;
import app.ui.adapter.SearchAdapter;
import app.ui.adapter.SelectableChoice;
import app.ui.adapter.ShopAdapter;
import app.ui.adapter.ShortFilterAdapter;
import app.ui.adapter.TextHolder;
import app.ui.adapter.TitleValuePair;
import app.ui.adapter.TrendAdapter;
import app.widget.MessageBar;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;

import java.util.Objects;

import model.Chapter;
import model.Media;
import model.ShopItem;

/**
 * One instance is built per bound view, and all three fields are final, so a listener keeps the
 * same objects and action for its whole life. onClick therefore asks the holder for its adapter
 * position when the click happens and never stores an index, so a row that has moved since binding
 * still resolves to its current item.
 */
public final class ItemClickListener implements View.OnClickListener {

    /**
     * First constructor argument. It is the adapter for most list constructors and the
     * MessageDialog for the two dialog ones. For the DemoAdapter constructor and every ShopAdapter
     * constructor it is the view holder, so owner and holder swap roles there, and onClick casts
     * them that way.
     */
    public final Object owner;
    /**
     * Second constructor argument: a view holder, a fragment in cases 0 and 1, or the adapter
     * itself in the swapped DemoAdapter and ShopAdapter cases.
     */
    public final Object holder;
    /**
     * Picks the branch in onClick. The constructors use each value from 0 to 28 exactly once, so a
     * value maps back to one pairing of argument types. Value 28 (TrendAdapter) has no case of its
     * own and runs the default branch.
     */
    public final int clickType;
    
    /**
     * Dialog shown over ShopFragment. With clickType 0, onClick dismisses the dialog and flags the
     * bundled media as bought, without refreshing the screen.
     */
    public ItemClickListener(MessageDialog msgDialog, ShopFragment holder) {
        this.clickType = 0;
        this.owner = msgDialog;
        this.holder = holder;
    }
    /**
     * Trend rows use 28, which reaches the default branch and copies the row text into the search
     * box.
     */
    public ItemClickListener(TrendAdapter owningAdapter, TrendAdapter.TrendViewHolder holder) {
        this.clickType = 28;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Same as the ShopFragment dialog but with clickType 1. Case 1 also refreshes the activity's
     * current fragment after updating the media.
     */
    public ItemClickListener(MessageDialog msgDialog, SearchFragment holder) {
        this.clickType = 1;
        this.owner = msgDialog;
        this.holder = holder;
    }

    /**
     * FAQ question rows (8) toggle their own checked flag and leave other rows alone.
     */
    public ItemClickListener(FaqAdapter owningAdapter, FaqAdapter.QuestionHolder holder) {
        this.clickType = 8;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Amount rows (2) act as a single-choice list and copy the chosen amount onto the shared
     * amountFragment.
     */
    public ItemClickListener(AmountAdapter owningAdapter, AmountAdapter.AmountViewHolder holder) {
        this.clickType = 2;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Filter rows (9) allow at most one selected label, mirrored in searchFragment.label.
     */
    public ItemClickListener(FilterAdapter owningAdapter, FilterAdapter.FilterViewHolder holder) {
        this.clickType = 9;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Short filter chips (10) clear one group of search criteria by key and then ask for a new
     * search.
     */
    public ItemClickListener(ShortFilterAdapter owningAdapter, ShortFilterAdapter.ShortFilterViewHolder holder) {
        this.clickType = 10;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Label rows (11) and category rows (12) run the same code: both open a new
     * LabelDetailFragment for the row's book.
     */
    public ItemClickListener(LabelAdapter owningAdapter, LabelAdapter.LabelViewHolder holder) {
        this.clickType = 11;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    public ItemClickListener(CategoryAdapter owningAdapter, CategoryAdapter.CategoryViewHolder holder) {
        this.clickType = 12;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Basket rows (3) remove the item from the basket and offer an undo bar.
     */
    public ItemClickListener(BasketAdapter owningAdapter, BasketAdapter.BasketHolder holder) {
        this.clickType = 3;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Chapter rows (4) and search result rows (5) both open the ebook at a page taken from the
     * row.
     */
    public ItemClickListener(ChapterAdapter owningAdapter, ChapterAdapter.ChapterHolder holder) {
        this.clickType = 4;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    public ItemClickListener(SearchAdapter owningAdapter, SearchAdapter.SearchHolder holder) {
        this.clickType = 5;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Info rows (13) open mediaInfoFragment, but only when the row has a key.
     */
    public ItemClickListener(MediaInfoAdapter owningAdapter, MediaInfoAdapter.MediaInfoViewHolder holder) {
        this.clickType = 13;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Small media rows (14) close any open popup and open the page for the media's type with a
     * shared cover transition.
     */
    public ItemClickListener(MediaSmallAdapter owningAdapter, MediaSmallAdapter.MediaSmallViewHolder holder) {
        this.clickType = 14;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Media rows (15) follow the same type routing as small rows, but use the bare title as the
     * transition name and stop auto-loading in search.
     */
    public ItemClickListener(MediaAdapter owningAdapter, MediaAdapter.MediaViewHolder holder) {
        this.clickType = 15;
        this.owner = owningAdapter;
        this.holder = holder;
    }

    /**
     * Description rows (7) only disable themselves and rebind the list.
     */
    public ItemClickListener(MediaDescriptionAdapter owningAdapter, MediaDescriptionAdapter.MediaViewHolder holder) {
        this.clickType = 7;
        this.owner = owningAdapter;
        this.holder = holder;
    }


    /**
     * Argument order is reversed compared with the other adapter constructors: the view holder
     * comes first and is stored in owner, and the adapter is stored in holder. Case 6 casts
     * accordingly.
     */
    public ItemClickListener(DemoAdapter.DemoViewHolder owner, DemoAdapter holder) {
        this.clickType = 6;
        this.owner = owner;
        this.holder = holder;
    }

    ///////////shop/////////////

    public ItemClickListener(ShopAdapter.BannerHolder owner, ShopAdapter holder) {
        // Every shop constructor takes the row holder first and the ShopAdapter second. Each row
        // kind has its own clickType from 16 to 27, and the comment on each case in onClick names
        // its row kind.
        this.clickType = 18;
        this.owner = owner;
        this.holder = holder;
    }
 

    public ItemClickListener(ShopAdapter.CategoryHolder owner, ShopAdapter holder) {
        this.clickType = 20;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.ScrollHolder owner, ShopAdapter holder) {
        this.clickType = 22;
        this.owner = owner;
        this.holder = holder;
    }
    public ItemClickListener(ShopAdapter.VideoScrollHolder owner, ShopAdapter holder) {
        this.clickType = 27;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.TextScrollHolder owner, ShopAdapter holder) {
        this.clickType = 26;
        this.owner = owner;
        this.holder = holder;
    }
    public ItemClickListener(ShopAdapter.TextBannerHolder owner, ShopAdapter holder) {
        this.clickType = 24;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.TextExplanationHolder owner, ShopAdapter holder) {
        this.clickType = 25;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.LinkBannerHolder owner, ShopAdapter holder) {
        this.clickType = 21;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.AuthorExplanationHolder owner, ShopAdapter holder) {
        this.clickType = 17;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.AudioExplanationHolder owner, ShopAdapter holder) {
        this.clickType = 16;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.BundleHolder owner, ShopAdapter holder) {
        this.clickType = 19;
        this.owner = owner;
        this.holder = holder;
    }

    public ItemClickListener(ShopAdapter.SubscriptionHolder owner, ShopAdapter holder) {
        this.clickType = 23;
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Written onto the shared mediaListFragment by cases 18, 22, 24, 26 and 27 just before it is
     * pushed. That fragment instance comes from the fragment stack and keeps the last value
     * assigned, so each shop path sets it again rather than relying on an earlier value.
     */
    private final static MediaListFragment.Source source = MediaListFragment.Source.Shop;

    /**
     * The clicked view is not used; the stored fields supply all the data. Each case casts owner
     * and holder to the exact types its constructor took, so reusing a number with another pairing
     * would throw ClassCastException at click time.
     */
    @Override
    public final void onClick(View view) {
        switch (clickType) {


            case 0: {
                // Dialog case: owner is the dialog and holder the fragment that opened it.
                MessageDialog msgDialog = (MessageDialog) owner;
                ShopFragment shopFragment = (ShopFragment) holder;

                // The dialog is dismissed first, and then the media being bought (msgBundle "media")
                // is marked bought and stored back. requireNonNull throws if there is none.
                msgDialog.dismiss();
                Media media = (Media) shopFragment.commonData.msgBundle.get("media");
                ((Media) Objects.requireNonNull(media)).isBought = true;
                // The same Media object goes back under "media", so the key keeps pointing at the
                // updated object. Nothing here refreshes the screen, unlike case 1.
                shopFragment.commonData.msgBundle.put("media", media);
                break;
            }

            case 1: {
                MessageDialog msgDialog = (MessageDialog) owner;
                SearchFragment searchFragment = (SearchFragment) holder;

                // Dismisses first, then marks the bundled media as bought. requireNonNull throws
                // if "media" is missing.
                msgDialog.dismiss();
                Media media = (Media) searchFragment.commonData.msgBundle.get("media");
                Objects.requireNonNull(media).isBought = true;

                searchFragment.commonData.msgBundle.put("media", media);
                // The refresh targets whatever fragment is current, not necessarily
                // searchFragment. requireNonNull throws if no fragment is current.
                MainActivity activity = searchFragment.commonData.activity;
                Objects.requireNonNull(activity.currentFragment).refreshContent();
                break;
            }

            case 2: {
                AmountAdapter adapter = (AmountAdapter) owner;
                AmountAdapter.AmountViewHolder holder = (AmountAdapter.AmountViewHolder) this.holder;

                // Single selection: every item is disabled first, then only the clicked one is
                // enabled. For example, with items 0, 1 and 2 and item 0 enabled, a click on 2
                // sets all three false and then sets 2 true.
                for (AmountHolder amountItem : adapter.items) amountItem.enabled = false;
                AmountHolder item = adapter.items.get(holder.getAbsoluteAdapterPosition());
                item.enabled = true;
                // The chosen amount is stored on the amountFragment instance from the fragment
                // stack, not on the adapter.
                adapter.commonData.activity.getFragmentStack().amountFragment.selectedAmount = item.amount;
                // A full rebind is used because two rows change: the previously enabled one and
                // the clicked one.
                adapter.notifyDataSetChanged();
                break;
            }

            case 3: {
                BasketAdapter adapter = (BasketAdapter) owner;
                BasketAdapter.BasketHolder holder = (BasketAdapter.BasketHolder) this.holder;
                // Read once so that the basket list, the saved index and the adapter list all use
                // the same index.
                int position = holder.getAbsoluteAdapterPosition();

                // The basket's media list and adapter.items are removed at the same index, so the
                // two lists must stay in the same order. If they drift apart, the wrong basket
                // entry is dropped.
                adapter.commonData.GI.basketData.getMedia().remove(position);
                // Index and item are saved before the removal below, since afterwards
                // items.get(position) would return the next row, or throw for the last one. They
                // remain on the adapter after this method returns.
                adapter.selectedIndex = position;
                adapter.selectedItem = adapter.items.get(position);
                adapter.items.remove(position);

                // Only the one removed row is announced, so the rows below it shift up instead of
                // the whole list rebinding.
                adapter.notifyItemRangeRemoved(position, 1);

                LinearLayout llParent = adapter.commonData.activity.getFragmentStack().basketFragment.layout;
                // The bar is attached to basketFragment's layout with a localized message. Its
                // action label is localized too, and the action is a ClickDispatcher built on this
                // adapter.
                MessageBar snackbar = new MessageBar(llParent, adapter.commonData.lang.get(TextKey.undoDelete));
                snackbar.setAction(adapter.commonData.lang.get(TextKey.undo), new ClickDispatcher(adapter));
                snackbar.show();
                // Called after both removals, so the bottom bar reflects the shorter basket.
                adapter.commonData.activity.getFragmentStack().basketFragment.updateBottomBar();
                break;
            }

            case 4: {
                ChapterAdapter adapter = (ChapterAdapter) owner;
                ChapterAdapter.ChapterHolder holder = (ChapterAdapter.ChapterHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();

                // The page comes from the item's own position field, not from the adapter index.
                // It is stored under "ebookPage" before ebookFragment is pushed.
                int page = adapter.items.get(adapterPosition).position;
                adapter.commonData.msgBundle.put("ebookPage", page);
                MainActivity activity = adapter.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().ebookFragment);
                break;
            }

            case 5: {
                SearchAdapter adapter = (SearchAdapter) owner;
                SearchAdapter.SearchHolder holder = (SearchAdapter.SearchHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();

                // The page comes from the result's boxed number field and is put into the bundle
                // as it is, before ebookFragment is pushed.
                Integer page = adapter.items.get(adapterPosition).number;
                adapter.commonData.msgBundle.put("ebookPage", page);
                MainActivity activity = adapter.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().ebookFragment);
                break;
            }

            case 6: {
                // Swapped roles: owner is the demo view holder and holder is the DemoAdapter.
                DemoAdapter.DemoViewHolder owner = (DemoAdapter.DemoViewHolder) this.owner;
                DemoAdapter holder = (DemoAdapter) this.holder;

                // The panel mode decides what is reset before a new URL starts. Audio sets player
                // mode 2 and audioPanel.duration to 0, and Video sets mode 4 and
                // videoPanel.lastPositionSec to 0. Any other mode changes neither. requireNonNull
                // throws if playerState, the player or the needed panel is null.
                if (Objects.requireNonNull(owner.owningAdapter.settings.activity.playerState).mode == PlayerDragPanel.PanelMode.Audio) {
                    Objects.requireNonNull(PlayerService.player).mode = 2;
                    Objects.requireNonNull(owner.owningAdapter.settings.activity.playerState.audioPanel).duration = 0;
                } else if (owner.owningAdapter.settings.activity.playerState.mode == PlayerDragPanel.PanelMode.Video) {
                    Objects.requireNonNull(PlayerService.player).mode = 4;
                    Objects.requireNonNull(owner.owningAdapter.settings.activity.playerState.videoPanel).lastPositionSec = 0;
                }

                // The row index comes from getAdapterPosition and is looked up in the
                // DemoAdapter's items. The chapter's url is then loaded with the adapter's
                // callback and playback starts at once.
                int adapterPosition = owner.getAdapterPosition();
                Chapter chapter = holder.items.get(adapterPosition).chapter;
                String cloudPath = Objects.requireNonNull(chapter).url;
                Objects.requireNonNull(PlayerService.player).playUrl(holder.callback, cloudPath);
                PlayerService.player.play();
                // After play starts, the same mode test picks which panel gets postScroll(true).
                // No panel is scrolled for other modes.
                if (owner.owningAdapter.settings.activity.playerState.mode == PlayerDragPanel.PanelMode.Audio) {
                    Objects.requireNonNull(owner.owningAdapter.settings.activity.playerState.audioPanel).postScroll(true);
                } else if (owner.owningAdapter.settings.activity.playerState.mode == PlayerDragPanel.PanelMode.Video) {
                    Objects.requireNonNull(owner.owningAdapter.settings.activity.playerState.videoPanel).postScroll(true);
                }

                break;
            }
            case 7: {
                MediaDescriptionAdapter adapter = (MediaDescriptionAdapter) owner;
                MediaDescriptionAdapter.MediaViewHolder holder = (MediaDescriptionAdapter.MediaViewHolder) this.holder;
                // The clicked row only has enabled set to false. Nothing in this method sets it
                // back, and the whole list is rebound.
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                DescriptionItem item = adapter.items.get(adapterPosition);

                item.enabled = false;
                adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                FaqAdapter adapter = (FaqAdapter) owner;
                FaqAdapter.QuestionHolder holder = (FaqAdapter.QuestionHolder) this.holder;
                // Toggles only the clicked question, so several can be checked at once and two
                // clicks return a row to its starting state. The index comes from
                // getAdapterPosition.
                int adapterPosition = holder.getAdapterPosition();
                SelectableChoice selectableChoice = adapter.items.get(adapterPosition);

                selectableChoice.checked = !selectableChoice.checked;
                adapter.notifyDataSetChanged();
                break;
            }

            case 9: {
                FilterAdapter adapter = (FilterAdapter) owner;
                FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                // item.item is the value copied into searchFragment.label when this row becomes
                // selected.
                ResultItem item = adapter.items.get(adapterPosition);

                // Clicking the selected filter unselects it and clears label. Clicking
                // another one clears all others first, so at most one item is selected and
                // label always mirrors it.
                if (item.selected) {
                    item.selected = false;
                    adapter.commonData.activity.getFragmentStack().searchFragment.label = null;
                } else {
                    for (int i = 0; i < adapter.items.size(); i++) adapter.items.get(i).selected = false;
                    item.selected = true;
                    adapter.commonData.activity.getFragmentStack().searchFragment.label = item.item;
                }

                adapter.notifyDataSetChanged();
                // This is called after the flags and label are updated, so filterFragment
                // sees the new state.
                adapter.commonData.activity.getFragmentStack().filterFragment.refreshActiveFilters();
                break;
            }

            case 10: {
                ShortFilterAdapter adapter = (ShortFilterAdapter) owner;
                ShortFilterAdapter.ShortFilterViewHolder holder = (ShortFilterAdapter.ShortFilterViewHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                // Each chip carries a key in value that names which search criteria to clear.
                final TitleValuePair item = adapter.items.get(adapterPosition);


                // Switching on a String throws NullPointerException for null, so a null value
                // skips straight to the re-search. Each known key clears the searchFragment fields
                // written under it, and an unknown key clears nothing but still triggers the new
                // search below.
                if (item.value != null) {
                    switch (item.value) {
                        case "price":
                            adapter.commonData.activity.getFragmentStack().searchFragment.priceType = null;
                            break;
                        case "date":
                            adapter.commonData.activity.getFragmentStack().searchFragment.minPrice = null;
                            adapter.commonData.activity.getFragmentStack().searchFragment.maxPrice = null;
                            break;
                        case "duration":
                            adapter.commonData.activity.getFragmentStack().searchFragment.minRange = null;
                            adapter.commonData.activity.getFragmentStack().searchFragment.maxRange = null;
                            break;
                        case "label":
                            adapter.commonData.activity.getFragmentStack().searchFragment.label = null;
                            break;
                    }
                }
                // searchAgain is set before any refresh so the refreshed screen can read it. Only
                // searchFragment or filterFragment is refreshed, whichever is current. On any
                // other screen the flag stays in the bundle and no refresh runs here.
                adapter.commonData.msgBundle.put("searchAgain", Boolean.TRUE);
                MainActivity activity = adapter.commonData.activity;
                if (activity.currentFragment == activity.getFragmentStack().searchFragment)
                    adapter.commonData.activity.getFragmentStack().searchFragment.refreshContent();
                else if (activity.currentFragment == activity.getFragmentStack().filterFragment)
                    adapter.commonData.activity.getFragmentStack().filterFragment.refreshContent();

                break;
            }
            case 11: {

                LabelAdapter adapter = (LabelAdapter) owner;
                LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();

                // Unlike most branches, a new LabelDetailFragment is created on each click instead
                // of reusing one from the fragment stack. The row's book is passed under "label".
                adapter.commonData.msgBundle.put("label", adapter.items.get(adapterPosition).book);
                adapter.commonData.activity.pushFragment(new LabelDetailFragment());
                break;
            }

            case 12: {

                CategoryAdapter adapter = (CategoryAdapter) owner;
                CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();

                // Same steps as case 11: the category row's book goes under "label" and a new
                // LabelDetailFragment is pushed.
                adapter.commonData.msgBundle.put("label", adapter.items.get(adapterPosition).book);
                adapter.commonData.activity.pushFragment(new LabelDetailFragment());
                break;
            }
            case 13: {
                MediaInfoAdapter adapter = (MediaInfoAdapter) owner;
                MediaInfoAdapter.MediaInfoViewHolder holder = (MediaInfoAdapter.MediaInfoViewHolder) this.holder;
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                InfoItem item = adapter.items.get(adapterPosition);

                // Rows with a null key do nothing when clicked. Otherwise the whole InfoItem is
                // handed to mediaInfoFragment under "rvMInfoData".
                if (item.key != null) {
                    adapter.commonData.msgBundle.put("rvMInfoData", item);
                    MainActivity activity = adapter.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().mediaInfoFragment);
                }
                break;
            }
            case 14://media small adapter
            {
                MediaSmallAdapter adapter = (MediaSmallAdapter) owner;
                MediaSmallAdapter.MediaSmallViewHolder holder = (MediaSmallAdapter.MediaSmallViewHolder) this.holder;
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

                // The tap is logged only while the home fragment is current. The position argument
                // is the adapter's transitionId, not the clicked row's index.
                if(adapter.commonData.activity.currentFragment==adapter.commonData.activity.getFragmentStack().home)
                {
                    adapter.commonData.analytics.
                            logShopTap(adapter.title,"Scroll",adapter.transitionId,false);
                }

                Media media = adapter.items.get(absoluteAdapterPosition).track;
                Objects.requireNonNull(media);
                // A media with a null type does nothing further, not even closing the popup.
                if (media.type != null) {
                    // The popup is hidden only if it is showing, but it is removed from the bundle
                    // whenever present, so later clicks do not find a stale one.
                    PopupController popupManager = (PopupController) holder.owningAdapter.commonData.msgBundle.get("popupManager");
                    if (popupManager != null) {
                        if (popupManager.showing) popupManager.setShown(false);
                        holder.owningAdapter.commonData.msgBundle.remove("popupManager");
                    }

                    // Only type ids 1, 2, 3, 4 and 6 navigate; 3 (video) opens the same page as 1.
                    // Any other id only closes the popup.
                    switch (media.type.id) {
                        case 1:
                        case 3: {
                            adapter.commonData.msgBundle.put("media", media);
                            // The title is joined with the adapter's transitionId. For example,
                            // title "Sea" and transitionId 5 give "Sea5", so two lists with
                            // different transitionIds give the same media different names. The
                            // name is stored before the push that reads it.
                            String transitionName = media.getTitle() + adapter.transitionId;
                            adapter.commonData.msgBundle.put("transitionName", transitionName);
                            MediaDetailFragment fragment = new MediaDetailFragment();
                            // setupCoverTransition is called before the push that runs the
                            // shared-element transition.
                            fragment.setupCoverTransition();

                            adapter.commonData.activity.pushFragmentWithTransition(fragment, holder.cover.getIvImage(), transitionName);
                            break;
                        }
                        case 4: {
                            // Type 4 passes the media under "parent" and opens the shared
                            // seriesFragment without a transition.
                            adapter.commonData.msgBundle.put("parent", media);
                            MainActivity activity = adapter.commonData.activity;
                            activity.pushFragment(activity.getFragmentStack().seriesFragment);
                            break;
                        }
                        // Type 2 mirrors types 1 and 3 but opens BookDetailFragment.
                        case 2: {
                            adapter.commonData.msgBundle.put("media", media);
                            String transitionName = media.getTitle() + adapter.transitionId;
                            adapter.commonData.msgBundle.put("transitionName", transitionName);
                            BookDetailFragment fragment = new BookDetailFragment();
                            fragment.setupCoverTransition();

                            adapter.commonData.activity.pushFragmentWithTransition(fragment, holder.cover.getIvImage(), transitionName);
                            break;
                        }
                        case 6: {
                            // Type 6 passes the media under "parent" and opens the shared
                            // collectionFragment.
                            adapter.commonData.msgBundle.put("parent", media);
                            MainActivity activity = adapter.commonData.activity;
                            activity.pushFragment(activity.getFragmentStack().collectionFragment);
                            break;
                        }
                    }

                }
                break;
            }

            case 15: {
                MediaAdapter adapter = (MediaAdapter) owner;
                MediaAdapter.MediaViewHolder holder = (MediaAdapter.MediaViewHolder) this.holder;
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

                // autoLoad is cleared before the search results are left, for every media type, so they are kept.
                adapter.commonData.activity.getFragmentStack().searchFragment.autoLoad = false;
                String transitionName;

                // The media is put under "media" below for every type, before the switch. Types 4
                // and 6 also put it under "parent".
                Media media = adapter.items.get(absoluteAdapterPosition).item;
                Objects.requireNonNull(media);
                adapter.commonData.msgBundle.put("media", media);

                switch (media.type.id) {
                    case 1:
                    case 3: {
                        // The transition name here is the bare title, with no transitionId suffix
                        // as in case 14, so two rows with the same title would share a name.
                        transitionName = media.getTitle();
                        adapter.commonData.msgBundle.put("transitionName", transitionName);
                        MediaDetailFragment fragment = new MediaDetailFragment();
                        fragment.setupCoverTransition();

                        // The cover image view is the shared element, and transitionName matches
                        // the value just stored in the bundle.
                        adapter.commonData.activity.pushFragmentWithTransition(fragment, holder.coverImage.getIvImage(), transitionName);

                        break;
                    }
                    case 4: {
                        adapter.commonData.msgBundle.put("parent", media);
                        MainActivity activity = adapter.commonData.activity;
                        activity.pushFragment(activity.getFragmentStack().seriesFragment);
                        break;
                    }
                    case 2: {

                        transitionName = media.getTitle();
                        adapter.commonData.msgBundle.put("transitionName", transitionName);
                        BookDetailFragment fragment = new BookDetailFragment();
                        fragment.setupCoverTransition();

                        adapter.commonData.activity.pushFragmentWithTransition(fragment, holder.coverImage.getIvImage(), transitionName);
                        break;
                    }
                    case 6: {
                        adapter.commonData.msgBundle.put("parent", media);
                        MainActivity activity = adapter.commonData.activity;
                        activity.pushFragment(activity.getFragmentStack().collectionFragment);
                        break;
                    }
                }

                break;
            }

            ///////////shop///////////
            case 16: //AudioExplanation
            {


                // Shop branches swap roles: owner is the row holder and holder is the ShopAdapter.
                // The clicked row is read from adapter.items at the holder's current position.
                ShopAdapter.AudioExplanationHolder holder = (ShopAdapter.AudioExplanationHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                // Each shop branch except the link banner logs the item name, view type text and
                // row position. The last flag is true for category, scroll, text scroll and video
                // scroll rows and false for the others.
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // Only the first media of the item is opened. An empty medias list throws at
                // get(0).
                adapter.commonData.msgBundle.put("media", current.medias.get(0));
                MediaDetailFragment fragment = new MediaDetailFragment();
                // coverTransitionPending is set before the push so the new fragment reads it from the
                // start.
                fragment.coverTransitionPending = false;
                adapter.commonData.activity.pushFragment(fragment);

                break;
            }

            case 17: //AuthorExplanation
            {
                ShopAdapter.AuthorExplanationHolder holder = (ShopAdapter.AuthorExplanationHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // The whole ShopItem goes under "shopItem" for authorFragment.
                adapter.commonData.msgBundle.put("shopItem", current);
                MainActivity activity = adapter.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().authorFragment);

                break;
            }
            case 18: //Banner
            {
                ShopAdapter.BannerHolder holder = (ShopAdapter.BannerHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // With more than one media, the shared list screen opens with source set to Shop
                // and the item under "shopItem". With exactly one, that media's detail page opens.
                // With none, get(0) throws.
                if (current.medias.size() > 1) {
                    adapter.commonData.activity.getFragmentStack().mediaListFragment.source = source;
                    adapter.commonData.msgBundle.put("shopItem", current);
                    adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().mediaListFragment);
                } else {
                    adapter.commonData.msgBundle.put("media", current.medias.get(0));
                    adapter.commonData.activity.pushFragment(new MediaDetailFragment());
                }

                break;
            }
            case 19: //Bundle
            {
                ShopAdapter.BundleHolder holder = (ShopAdapter.BundleHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // The bundle's first media becomes the "parent" for seriesFragment.
                adapter.commonData.msgBundle.put("parent", current.medias.get(0));
                MainActivity activity = adapter.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().seriesFragment);

                break;
            }
            case 20: //Category
            {
                ShopAdapter.CategoryHolder holder = (ShopAdapter.CategoryHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,true);

                // Nothing is put into the bundle before categoryFragment is pushed.
                adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().categoryFragment);

                break;
            }

            case 21: //Link Banner
            {
                ShopAdapter.LinkBannerHolder holder = (ShopAdapter.LinkBannerHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;

                // Link banners only open the item's link. They log no analytics and push no
                // fragment.
                AppUtils.openUrl(current.link);

                break;
            }
            case 22: //Scroll
            {
                ShopAdapter.ScrollHolder holder = (ShopAdapter.ScrollHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;

                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,true);

                // Cases 22, 26 and 27 run identical steps and differ only in the holder type they
                // cast.
                adapter.commonData.activity.getFragmentStack().mediaListFragment.source = source;
                adapter.commonData.msgBundle.put("shopItem", current);
                adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().mediaListFragment);

                break;
            }
          case 27: //Video Scroll
            {
                ShopAdapter.VideoScrollHolder holder = (ShopAdapter.VideoScrollHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,true);

                // Same steps as the scroll row: source set to Shop, item under "shopItem", then
                // the shared list is pushed.
                adapter.commonData.activity.getFragmentStack().mediaListFragment.source = source;
                adapter.commonData.msgBundle.put("shopItem", current);
                adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().mediaListFragment);

                break;
            }
            case 26: //Text Scroll
            {
                ShopAdapter.TextScrollHolder holder = (ShopAdapter.TextScrollHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,true);

                // Same steps as the scroll row, for text scroll items.
                adapter.commonData.activity.getFragmentStack().mediaListFragment.source = source;
                adapter.commonData.msgBundle.put("shopItem", current);
                adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().mediaListFragment);

                break;
            }
            case 23: //Subscription Plan
            {
                ShopAdapter.SubscriptionHolder holder = (ShopAdapter.SubscriptionHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;


                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // The subscription screen is pushed without any bundle data from this row.
                adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().subscriptionFragment);

                break;
            }

            case 24: //Text Banner
            {
                ShopAdapter.TextBannerHolder holder = (ShopAdapter.TextBannerHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;

                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                // Same media-count test as the banner, but a single media opens BookDetailFragment
                // instead of MediaDetailFragment.
                if (current.medias.size() > 1) {
                    adapter.commonData.activity.getFragmentStack().mediaListFragment.source = source;
                    adapter.commonData.msgBundle.put("shopItem", current);
                    adapter.commonData.activity.pushFragment(adapter.commonData.activity.getFragmentStack().mediaListFragment);
                } else {
                    adapter.commonData.msgBundle.put("media", current.medias.get(0));
                    adapter.commonData.activity.pushFragment(new BookDetailFragment());
                }

                break;
            }
            case 25: //Text Explanation
            {
                ShopAdapter.TextExplanationHolder holder = (ShopAdapter.TextExplanationHolder) owner;
                ShopAdapter adapter = (ShopAdapter) this.holder;
                int clickedPosition = holder.getAbsoluteAdapterPosition();
                ShopItem current = adapter.items.get(clickedPosition).item;

                AnalyticsTracker tracker = adapter.commonData.analytics;
                tracker.logShopTap(current.name,
                        current.viewType.text, clickedPosition,false);

                adapter.commonData.msgBundle.put("media", current.medias.get(0));
                BookDetailFragment fragment = new BookDetailFragment();
                // skipCoverAnimation is set on the new fragment before it is pushed, so the
                // fragment has the value from the start.
                fragment.skipCoverAnimation = false;
                adapter.commonData.activity.pushFragment(fragment);

                break;
            }

            default:{
                // Reached only by clickType 28, so the casts assume the TrendAdapter pairing. The
                // index comes from getAdapterPosition.
                TrendAdapter adapter = (TrendAdapter) owner;
                TrendAdapter.TrendViewHolder holder = (TrendAdapter.TrendViewHolder) this.holder;
                int adapterPosition = holder.getAdapterPosition();
                TextHolder item = adapter.items.get(adapterPosition);

                // Only the search box text is set to the trend's text. No search runs and no
                // fragment is pushed here.
                adapter.commonData.activity.getFragmentStack().searchFragment.getSearchInput().setText(item.text);
                break;
            }
        }
    }


}
