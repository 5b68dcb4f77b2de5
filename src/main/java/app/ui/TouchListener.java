/*
 * Shared touch handler for six kinds of target, chosen by which constructor runs: a book page, the
 * player drag panel, and the effect image, layout, text and setting button widgets. onTouch
 * switches on kind, casts target back to its type and reacts to the MotionEvent action codes 0
 * (down), 1 (up), 2 (move) and 3 (cancel). The four widget cases show a pressed look on down,
 * restore it on up or cancel, and fire the widget's action only on up. Only the book page case
 * returns false; every other case consumes the event.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.player.CallbackTimer;
import app.player.PlayerDragPanel;
import app.views.anim.EffectLayoutAnimListener;
import ir.selsavio.app.R;
import ir.selsavio.app.views.EffectImage;
import ir.selsavio.app.views.EffectLayout;
import ir.selsavio.app.views.EffectText;
import ir.selsavio.app.views.SettingButton;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*** listener for user touch actions***/
public final class TouchListener implements View.OnTouchListener{

    public final int kind; //select between effect image and effect layout and effect text and setting button and player panel and book page
    /**
     * Held as Object and cast in onTouch, so kind and the target's type must match; each
     * constructor sets both together.
     */
    public final Object target;

    //constructor for book page
    public TouchListener(BookContentFragment target){
        this.kind = 0;
        this.target = target;
    }

    //constructor for player panel
    public TouchListener(PlayerDragPanel target){
        this.kind = 1;
        this.target = target;
    }

    //constructor for effect image
    public TouchListener(EffectImage target){
        this.kind = 2;
        this.target = target;
    }

    //constructor for layout effect
    public TouchListener(EffectLayout target){
        this.kind = 3;
        this.target = target;
    }

    //constructor for text effect
    public TouchListener(EffectText target){
        this.kind = 4;
        this.target = target;
    }

    //constructor for setting button
    public TouchListener(SettingButton target){
        this.kind = 5;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent){
        // kind is final, so one listener always handles the same target type.
        switch (kind){
            case 0: {
                //track touch position on book page
                BookContentFragment bookContentFragment = (BookContentFragment) target;
                Intrinsics.checkNotNullParameter(bookContentFragment, "this$0");

                // Down (0) and move (2) fall through to record the touch point; up (1) and any
                // other action return early.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 1) {
                        //enable selection
                        EnableSelectionAction enableSelectionAction = new EnableSelectionAction(bookContentFragment);
                        // On up, selection is re-enabled through EnableSelectionAction after a 100
                        // ms CallbackTimer delay.
                        CallbackTimer callbackTimer = new CallbackTimer(enableSelectionAction, 100L);
                        callbackTimer.start();
                        return false;
                    }
                    else if (action != 2) {
                        return false;
                    }
                }

                // The point is overwritten on every down and move, so startX and startY hold the
                // latest position of the gesture.
                bookContentFragment.startX = motionEvent.getX();
                bookContentFragment.startY = motionEvent.getY();
                // Returning false leaves the event unconsumed, so the page view's own touch
                // handling still runs.
                return false;
            }
            //manage click on the player panel
            case 1:
                PlayerDragPanel playerDragPanel = (PlayerDragPanel) target;
                Intrinsics.checkNotNullParameter(playerDragPanel, "this$0");
                // Down goes to onPress, up to onRelease and move to onDrag; other actions are
                // ignored.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            playerDragPanel.onDrag(motionEvent);
                        }
                    } else {
                        playerDragPanel.onRelease(motionEvent);
                    }
                } else {
                    playerDragPanel.onPress(motionEvent);
                }
                // Consuming the down event keeps the rest of the gesture coming to this listener.
                return true;
                //manage click on the image
            case 2:
                EffectImage effectImage = (EffectImage) target;
                Intrinsics.checkNotNullParameter(effectImage, "this$0");

                int action2 = motionEvent.getAction();
                // Up and cancel both restore the colour; only up invokes the listener, so a
                // cancelled press does not act as a click.
                if (action2 != 0) {
                    if (action2 != 1) {
                        if (action2 == 3) {
                            Integer num = effectImage.baseColor;
                            // A null baseColor means no resting tint, so the filter is cleared
                            // instead.
                            if (num != null) {
                                effectImage.setColorFilter(num.intValue());
                            } else {
                                effectImage.setColorFilter(null);
                            }
                        }
                    } else {
                        Integer num2 = effectImage.baseColor;
                        if (num2 != null) {
                            effectImage.setColorFilter(num2.intValue());
                        } else {
                            effectImage.setColorFilter(null);
                        }
                        Function0<Unit> listener = effectImage.getListener();
                        if (listener != null) {
                            listener.invoke();
                        }
                    }
                } else {
                    // On down the press tint is effectColor, or the theme3 colour when effectColor
                    // is null.
                    int b = ContextCompat.getColor(effectImage.getContext(), R.color.theme3);
                    Integer num3 = effectImage.effectColor;
                    effectImage.setColorFilter(num3 != null ? num3.intValue() : b);
                }
                return true;
                //manage click on the layout
            case 3:
                EffectLayout effectLayout = (EffectLayout) target;
                Intrinsics.checkNotNullParameter(effectLayout, "this$0");
                int action3 = motionEvent.getAction();
                if (action3 != 0) {
                    if (action3 != 1) {
                        if (action3 == 3) {
                            // Cancel only replays startHoverAnimation; up does the same and then
                            // calls the listener.
                            effectLayout.startHoverAnimation();
                        }
                    } else {
                        effectLayout.startHoverAnimation();
                        Function0<Unit> listener2 = effectLayout.getListener();
                        if (listener2 != null) {
                            listener2.invoke();
                        }
                    }
                } else {
                    // Any running press animation is cancelled before the field is replaced, so
                    // the old animator does not keep running next to the new one.
                    ValueAnimator valueAnimator = effectLayout.animator;
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    // A linear 0 to 100 animator, run for animationDuration milliseconds, passes
                    // each value to an EffectLayoutAnimListener built with argument 0.
                    ValueAnimator ofInt = ValueAnimator.ofInt(0, 100);
                    effectLayout.animator = ofInt;
                    Intrinsics.checkNotNull(ofInt);
                    ofInt.setInterpolator(new LinearInterpolator());
                    ValueAnimator valueAnimator2 = effectLayout.animator;
                    Intrinsics.checkNotNull(valueAnimator2);
                    valueAnimator2.addUpdateListener(new EffectLayoutAnimListener(effectLayout, 0));
                    ValueAnimator valueAnimator3 = effectLayout.animator;
                    Intrinsics.checkNotNull(valueAnimator3);
                    valueAnimator3.addListener(new AnimatorListenerAdapter() {
                    });
                    ValueAnimator valueAnimator4 = effectLayout.animator;
                    Intrinsics.checkNotNull(valueAnimator4);
                    valueAnimator4.setDuration((long) effectLayout.animationDuration);
                    ValueAnimator valueAnimator5 = effectLayout.animator;
                    Intrinsics.checkNotNull(valueAnimator5);
                    valueAnimator5.start();
                }
                return true;
                //manage click on a text
            case 4:
                EffectText effectText = (EffectText) target;
                Intrinsics.checkNotNullParameter(effectText, "this$0");
                int action4 = motionEvent.getAction();
                if (action4 != 0) {
                    if (action4 != 1) {
                        if (action4 == 3) {
                            // resetStyle undoes the down styling on both up and cancel; the
                            // listener runs only on up.
                            effectText.resetStyle();
                        }
                    } else {
                        effectText.resetStyle();
                        Function0<Unit> listener3 = effectText.getListener();
                        if (listener3 != null) {
                            listener3.invoke();
                        }
                    }
                } else {
                    // Down recolours the text with theme3 and adds the text_back_eff background
                    // only when hasBackground is set.
                    effectText.setTextColor(ContextCompat.getColor(effectText.getContext(), R.color.theme3));
                    if (effectText.hasBackground) {
                        effectText.setBackgroundResource(R.drawable.text_back_eff);
                    }
                }
                return true;
            default:
                //update frame layout after touch
                SettingButton settingButton = (SettingButton) target;
                Intrinsics.checkNotNullParameter(settingButton, "this$0");
                int action5 = motionEvent.getAction();
                if (action5 != 0) {
                    if (action5 != 1) {
                        if (action5 == 3) {
                            FrameLayout frameLayout = settingButton.flMain;
                            if (frameLayout != null) {
                                // Colour 0 makes the background fully transparent again.
                                frameLayout.setBackgroundColor(0);
                            } else {
                                // An unset flMain raises an uninitialized-property exception
                                // instead of being skipped.
                                Intrinsics.throwUninitializedPropertyAccessException("flMain");
                                throw null;
                            }
                        }
                    } else {
                        FrameLayout frameLayout2 = settingButton.flMain;
                        if (frameLayout2 != null) {
                            frameLayout2.setBackgroundColor(0);
                            // The highlight is cleared first, then the button's own click handling
                            // runs through callOnClick.
                            settingButton.callOnClick();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("flMain");
                            throw null;
                        }
                    }
                } else {
                    FrameLayout frameLayout3 = settingButton.flMain;
                    if (frameLayout3 != null) {
                        // Down fills flMain with a fixed highlight colour that up and cancel later
                        // clear.
                        frameLayout3.setBackgroundColor(587137279);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("flMain");
                        throw null;
                    }
                }
                return true;
        }
    }
}
