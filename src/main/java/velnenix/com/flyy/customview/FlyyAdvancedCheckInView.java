/*
 * Custom Android LinearLayout that shows a daily check-in streak as one of four cards: event,
 * congratulation, claimed reward and broken streak. The constructor inflates the layout through
 * flyyadvanceCheckinViewInit, then applies FACV XML attributes for sizes, paddings, texts and
 * backgrounds. setCheckInData then stores the check-in data and fills placeholders in the card
 * texts. It picks the visible card from the counts, flags and a per-day SharedPreferences entry,
 * and pads the milestone list so each day has an entry. loadCheckView hands that list to one
 * FACAdapter shared by three horizontal RecyclerViews. Button clicks go to an optional
 * CustomCheckinListener.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.CustomCheckinListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferMilestones;

/**
 * Card views, texts and sizes are set up once at construction. setCheckInData and the setters then
 * change visibility, text and backgrounds on the same views.
 */
public class FlyyAdvancedCheckInView extends LinearLayout {
  LinearLayout layout_fac, layout_facReward, layout_facReward2;
  LinearLayout event_card, congratulation_card, claimedReward_card, breakStreak_card;
  GradientDrawable facLayoutShape, facTablerowShape, facRewardLayoutShape;
  TextView tv_facTitle, tv_facDescription, tv_facDayCount, tv_facRewardDescription,
      tv_facDayReward, tv_facDayReward2;
  TextView tv_eventCardTitle, tv_eventCardDescription, tv_eventCardRewardDetailTitle,
      tv_eventCardRewardDetailDescription, tv_eventCardDetailRewardText, tv_eventRewardCardStartAction,
      tv_eventRewardCardContinueAction;
  CustomCheckinListener customCheckinListener;
  TextView tv_congratulationCardTitle, tv_congratulationCardDescription, tv_congratulationCardDetailRewardText, tv_congratulationCardRewardAction;
  TableRow congratulation_tableRow, claimedReward_tableRow;
  /**
   * Both heights stay 0 unless the matching attribute is set. loadClaimedRewardCard only resizes
   * the claimed card when the chosen height is above 0.
   */
  int claimedRewardCardProgressHeight, claimedRewardCardCompletedHeight;
  TextView tv_claimedRewardCardTitle, tv_claimedRewardCardDescription, tv_claimedRewardCardRewardDetailTitle,
      tv_claimedRewardCardRewardDetailDescription, tv_claimedRewardCardDetailRewardText, tv_claimedRewardCardDetailExtraText,
      tv_claimedRewardCardDetailCardRewardText, tv_claimedRewardCardRewardAction;
  LinearLayout ll_claimedRewardCardRewardDetail, ll_claimedRewardCardRewardCompleteDetail;
  TextView tv_breakStreakCardTitle, tv_breakStreakCardDescription, tv_breakStreakCardRewardDetailTitle,
      tv_breakStreakCardRewardDetailDescription, tv_breakStreakCardDetailRewardText, tv_breakStreakCardRewardAction;
  TextView tv_facRewardEvent, tv_facRewardContinueEvent, tv_claimCoins, tv_facClaimCoins;
  /**
   * The list is static, so every instance shares it. Each constructor call replaces it with a new
   * empty list, and setCheckInEvent refills it.
   */
  static ArrayList facDataList;
  ImageView iv_eventCardDetailRewardImage, iv_congratulationCardDetailRewardImage, iv_claimedRewardCardDetailRewardImage,
      iv_breakStreakCardDetailRewardImage, iv_claimedRewardCardDetailCardRewardImage;

  public FlyyAdvancedCheckInView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must run before any attribute is read, because the code below writes to card and text views
    // that this call looks up.
    flyyadvanceCheckinViewInit();
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    facDataList = new ArrayList();
    // The TypedArray is released by a.recycle() at the end of the constructor, so every attribute
    // read has to happen before that call.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FACV, 0, 0);
    // A height of 0 means the attribute is absent. The card then keeps the height from the
    // inflated layout.
    int eventCardHeight = a.getDimensionPixelOffset(R.styleable.FACV_eventCardHeight, 0);
    if (eventCardHeight != 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) event_card.getLayoutParams();
      layoutParams.height = eventCardHeight;
      event_card.setLayoutParams(layoutParams);
    }
    int eventCardPaddingTop = a.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingTop, 0);
    int eventCardPaddingBottom = a.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingBottom, 0);
    int eventCardPaddingLeft = a.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingLeft, 0);
    int eventCardPaddingRight = a.getDimensionPixelOffset(R.styleable.FACV_eventCardPaddingRight, 0);
    event_card.setPadding(eventCardPaddingLeft, eventCardPaddingTop,
        eventCardPaddingRight, eventCardPaddingBottom);
    eventCardTitleText = a.getString(R.styleable.FACV_eventCardTitleText);
    // No check-in data exists yet at this point, so formatString returns the text unchanged;
    // setCheckInData formats these card texts again with its {events_done} and {total_events}.
    if (eventCardTitleText != null)
      tv_eventCardTitle.setText(formatString(eventCardTitleText));
    eventCardDescText = a.getString(R.styleable.FACV_eventCardDescriptionText);
    if (eventCardDescText != null)
      tv_eventCardDescription.setText(formatString(eventCardDescText));
    eventCardRewardDetailTitle = a.getString(R.styleable.FACV_eventCardRewardDetailTitleText);
    eventCardRewardDetailDescription = a.getString(R.styleable.FACV_eventCardRewardDetailDescriptionText);
    eventRewardCardStartAction = a.getString(R.styleable.FACV_eventRewardCardStartActionBtnText);
    if (eventRewardCardStartAction != null)
      tv_eventRewardCardStartAction.setText(eventRewardCardStartAction);
    eventRewardCardContinueAction = a.getString(R.styleable.FACV_eventRewardCardContinueActionBtnText);
    if (eventRewardCardContinueAction != null)
      tv_eventRewardCardContinueAction.setText(eventRewardCardContinueAction);
    // A background image attribute takes priority. The color attribute, or the fixed default
    // color, is only used when no image is given.
    Drawable eventBg = a.getDrawable(R.styleable.FACV_eventCardBackgroundImage);

    if (eventBg != null) {
      event_card.setBackground(eventBg);
    } else {
      int colorEventBg = a.getColor(R.styleable.FACV_eventCardBackgroundColor,
          Color.parseColor("#300380"));
      event_card.setBackgroundColor(colorEventBg);
    }
    int congratulationCardHeight = a.getDimensionPixelOffset(R.styleable.FACV_congratulationCardHeight, 0);
    if (congratulationCardHeight != 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) congratulation_card.getLayoutParams();
      layoutParams.height = congratulationCardHeight;
      congratulation_card.setLayoutParams(layoutParams);
    }
    int congratulationCardPaddingTop = a.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingTop, 0);
    int congratulationCardPaddingBottom = a.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingBottom, 0);
    int congratulationCardPaddingLeft = a.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingLeft, 0);
    int congratulationCardPaddingRight = a.getDimensionPixelOffset(R.styleable.FACV_congratulationCardPaddingRight, 0);
    congratulation_card.setPadding(congratulationCardPaddingLeft, congratulationCardPaddingTop,
        congratulationCardPaddingRight, congratulationCardPaddingBottom);
    congratulationCardTitleText = a.getString(R.styleable.FACV_congratulationCardTitleText);
    if (congratulationCardTitleText != null)
      tv_congratulationCardTitle.setText(formatString(congratulationCardTitleText));
    congratulationCardDescText = a.getString(R.styleable.FACV_congratulationCardDescriptionText);
    if (congratulationCardDescText != null)
      tv_congratulationCardDescription.setText(formatString(congratulationCardDescText));
    congratulationCardAction = a.getString(R.styleable.FACV_congratulationCardActionBtnText);
    if (congratulationCardAction != null)
      tv_congratulationCardRewardAction.setText(congratulationCardAction);
    Drawable congratulationCardBg = a.getDrawable(R.styleable.FACV_congratulationCardBackgroundImage);
    if (congratulationCardBg != null) {
      congratulation_card.setBackground(congratulationCardBg);
    } else {
      int colorcongratulationCardBg = a.getColor(R.styleable.FACV_congratulationCardBackgroundColor,
          Color.parseColor("#199E1F"));
      congratulation_card.setBackgroundColor(colorcongratulationCardBg);
    }
    // The local value shadows the field. The field only changes when the attribute is non-zero, so
    // the claimed card's heights stay 0 otherwise.
    int claimedRewardCardProgressHeight = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardProgressHeight, 0);
    if (claimedRewardCardProgressHeight != 0)
      this.claimedRewardCardProgressHeight = claimedRewardCardProgressHeight;
    int claimedRewardCardCompletedHeight = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardCompletedHeight, 0);
    if (claimedRewardCardCompletedHeight != 0)
      this.claimedRewardCardCompletedHeight = claimedRewardCardCompletedHeight;
    int claimedRewardCardPaddingTop = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingTop, 0);
    int claimedRewardCardPaddingBottom = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingBottom, 0);
    int claimedRewardCardPaddingLeft = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingLeft, 0);
    int claimedRewardCardPaddingRight = a.getDimensionPixelOffset(R.styleable.FACV_claimedRewardCardPaddingRight, 0);
    claimedReward_card.setPadding(claimedRewardCardPaddingLeft, claimedRewardCardPaddingTop,
        claimedRewardCardPaddingRight, claimedRewardCardPaddingBottom);
    claimedRewardCardTitleText = a.getString(R.styleable.FACV_claimedRewardCardTitleText);
    if (claimedRewardCardTitleText != null)
      tv_claimedRewardCardTitle.setText(formatString(claimedRewardCardTitleText));
    claimedRewardCardDescText = a.getString(R.styleable.FACV_claimedRewardCardDescriptionText);
    if (claimedRewardCardDescText != null)
      tv_claimedRewardCardDescription.setText(formatString(claimedRewardCardDescText));
    claimedRewardCardRewardDetailTitle = a.getString(R.styleable.FACV_claimedRewardCardRewardDetailTitleText);
    if (claimedRewardCardRewardDetailTitle != null)
      tv_claimedRewardCardRewardDetailTitle.setText(formatString(claimedRewardCardRewardDetailTitle));
    claimedRewardCardRewardDetailDescription = a.getString(R.styleable.FACV_claimedRewardCardRewardDetailDescriptionText);
    if (claimedRewardCardRewardDetailDescription != null)
      tv_claimedRewardCardRewardDetailDescription.setText(formatString(claimedRewardCardRewardDetailDescription));
    claimedRewardCardDetailExtraText = a.getString(R.styleable.FACV_claimedRewardCardDetailExtraText);
    if (claimedRewardCardDetailExtraText != null)
      tv_claimedRewardCardDetailExtraText.setText(claimedRewardCardDetailExtraText);
    claimedRewardCardAction = a.getString(R.styleable.FACV_claimedRewardCardActionBtnText);
    if (claimedRewardCardAction != null)
      tv_claimedRewardCardRewardAction.setText(claimedRewardCardAction);
    Drawable claimedRewardCardBg = a.getDrawable(R.styleable.FACV_claimedRewardCardBackgroundImage);
    if (claimedRewardCardBg != null) {
      claimedReward_card.setBackground(claimedRewardCardBg);
    } else {
      // Without an image, this card gets a rounded GradientDrawable whose stroke matches its fill.
      // The other three cards get a flat background color instead.
      int colorclaimedRewardCardBg = a.getColor(R.styleable.FACV_claimedRewardCardBackgroundColor,
          Color.parseColor("#488BC1"));
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setCornerRadius(32);
      gradientDrawable.setStroke(2, colorclaimedRewardCardBg);
      gradientDrawable.setColor(colorclaimedRewardCardBg);
      claimedReward_card.setBackground(gradientDrawable);
    }
    int breakStreakCardHeight = a.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardHeight, 0);
    if (breakStreakCardHeight != 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) breakStreak_card.getLayoutParams();
      layoutParams.height = breakStreakCardHeight;
      breakStreak_card.setLayoutParams(layoutParams);
    }
    int breakStreakCardPaddingTop = a.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingTop, 0);
    int breakStreakCardPaddingBottom = a.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingBottom, 0);
    int breakStreakCardPaddingLeft = a.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingLeft, 0);
    int breakStreakCardPaddingRight = a.getDimensionPixelOffset(R.styleable.FACV_breakStreakCardPaddingRight, 0);
    breakStreak_card.setPadding(breakStreakCardPaddingLeft, breakStreakCardPaddingTop,
        breakStreakCardPaddingRight, breakStreakCardPaddingBottom);
    breakStreakCardTitleText = a.getString(R.styleable.FACV_breakStreakCardTitleText);
    if (breakStreakCardTitleText != null)
      tv_breakStreakCardTitle.setText(formatString(breakStreakCardTitleText));
    breakStreakCardDescText = a.getString(R.styleable.FACV_breakStreakCardDescriptionText);
    if (breakStreakCardDescText != null)
      tv_breakStreakCardDescription.setText(formatString(breakStreakCardDescText));
    breakStreakCardRewardDetailTitle = a.getString(R.styleable.FACV_breakStreakCardRewardDetailTitleText);
    breakStreakCardRewardDetailDescription = a.getString(R.styleable.FACV_breakStreakCardRewardDetailDescriptionText);
    breakStreakRewardCardStartAction = a.getString(R.styleable.FACV_breakStreakRewardCardStartActionBtnText);
    if (breakStreakRewardCardStartAction != null)
      tv_breakStreakCardRewardAction.setText(breakStreakRewardCardStartAction);
    Drawable breakStreakCardBg = a.getDrawable(R.styleable.FACV_breakStreakCardBackgroundImage);
    if (breakStreakCardBg != null) {
      breakStreak_card.setBackground(breakStreakCardBg);
    } else {
      int colorbreakStreakCardBg = a.getColor(R.styleable.FACV_breakStreakCardBackgroundColor,
          Color.parseColor("#8E0505"));
      breakStreak_card.setBackgroundColor(colorbreakStreakCardBg);
    }
    a.recycle();
  }

  RecyclerView eventRewardCard_recyclerview, breakStreakCard_recyclerview, congratulationCard_recyclerview;
  FACAdapter facAdapter;

  /**
   * Inflates the layout into this view and caches every child view in a field. It also sets
   * typefaces, gives the three lists layout managers and a first-item offset, and attaches the
   * click handlers that do not depend on data.
   */
  public void flyyadvanceCheckinViewInit() {
    View v = LayoutInflater.from(getContext()).inflate(
        R.layout.flyy_advanced_checkinview, this);
    event_card = v.findViewById(R.id.event_card);
    breakStreak_card = v.findViewById(R.id.breakStreak_card);
    congratulation_card = v.findViewById(R.id.congratulation_card);
    claimedReward_card = v.findViewById(R.id.claimedReward_card);
    congratulation_tableRow = v.findViewById(R.id.congratulationCardRewardDetail_TableRow);
    claimedReward_tableRow = v.findViewById(R.id.claimedRewardCardRewardDetail_TableRow);
    ll_claimedRewardCardRewardCompleteDetail = v.findViewById(R.id.ll_claimedRewardCardRewardCompleteDetail);
    ll_claimedRewardCardRewardDetail = v.findViewById(R.id.ll_claimedRewardCardRewardDetail);
    tv_eventCardTitle = v.findViewById(R.id.tv_eventCardTitle);
    tv_eventCardDescription = v.findViewById(R.id.tv_eventCardDescription);
    tv_eventCardRewardDetailTitle = v.findViewById(R.id.tv_eventCardRewardDetailTitle);
    tv_eventCardRewardDetailDescription = v.findViewById(R.id.tv_eventCardRewardDetailDescription);
    tv_eventCardDetailRewardText = v.findViewById(R.id.tv_eventCardDetailRewardText);
    tv_eventRewardCardStartAction = v.findViewById(R.id.tv_eventRewardCardStartAction);
    tv_eventRewardCardContinueAction = v.findViewById(R.id.tv_eventRewardCardContinueAction);
    tv_eventCardTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_eventCardDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    tv_eventCardRewardDetailTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_eventCardRewardDetailDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    tv_eventCardDetailRewardText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_eventRewardCardStartAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_eventRewardCardContinueAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_congratulationCardTitle = v.findViewById(R.id.tv_congratulationCardTitle);
    tv_congratulationCardDescription = v.findViewById(R.id.tv_congratulationCardDescription);
    tv_congratulationCardDetailRewardText = v.findViewById(R.id.tv_congratulationCardDetailRewardText);
    tv_congratulationCardRewardAction = v.findViewById(R.id.tv_congratulationCardRewardAction);
    tv_congratulationCardTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_congratulationCardDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    tv_congratulationCardDetailRewardText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_congratulationCardRewardAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_claimedRewardCardTitle = v.findViewById(R.id.tv_claimedRewardCardTitle);
    tv_claimedRewardCardDescription = v.findViewById(R.id.tv_claimedRewardCardDescription);
    tv_claimedRewardCardRewardDetailTitle = v.findViewById(R.id.tv_claimedRewardCardRewardDetailTitle);
    tv_claimedRewardCardRewardDetailDescription = v.findViewById(R.id.tv_claimedRewardCardRewardDetailDescription);
    tv_claimedRewardCardDetailRewardText = v.findViewById(R.id.tv_claimedRewardCardDetailRewardText);
    tv_claimedRewardCardDetailExtraText = v.findViewById(R.id.tv_claimedRewardCardDetailExtraText);
    tv_claimedRewardCardDetailCardRewardText = v.findViewById(R.id.tv_claimedRewardCardDetailCardRewardText);
    tv_claimedRewardCardRewardAction = v.findViewById(R.id.tv_claimedRewardCardRewardAction);
    tv_claimedRewardCardTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_claimedRewardCardDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    tv_claimedRewardCardRewardDetailTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_claimedRewardCardRewardDetailDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    tv_claimedRewardCardDetailRewardText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_claimedRewardCardDetailExtraText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    tv_claimedRewardCardDetailCardRewardText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    tv_claimedRewardCardRewardAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_breakStreakCardTitle = v.findViewById(R.id.tv_breakStreakCardTitle);
    tv_breakStreakCardDescription = v.findViewById(R.id.tv_breakStreakCardDescription);
    tv_breakStreakCardRewardDetailTitle = v.findViewById(R.id.tv_breakStreakCardRewardDetailTitle);
    tv_breakStreakCardRewardDetailDescription = v.findViewById(R.id.tv_breakStreakCardRewardDetailDescription);
    tv_breakStreakCardDetailRewardText = v.findViewById(R.id.tv_breakStreakCardDetailRewardText);
    tv_breakStreakCardRewardAction = v.findViewById(R.id.tv_breakStreakCardRewardAction);
    tv_breakStreakCardTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_breakStreakCardDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    tv_breakStreakCardRewardDetailTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_breakStreakCardRewardDetailDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
    tv_breakStreakCardDetailRewardText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    tv_breakStreakCardRewardAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    eventRewardCard_recyclerview = v.findViewById(R.id.eventRewardCard_recyclerview);
    breakStreakCard_recyclerview = v.findViewById(R.id.breakStreakCard_recyclerview);
    congratulationCard_recyclerview = v.findViewById(R.id.congratulationCard_recyclerview);
    iv_eventCardDetailRewardImage = v.findViewById(R.id.iv_eventCardDetailRewardImage);
    iv_congratulationCardDetailRewardImage = v.findViewById(R.id.iv_congratulationCardDetailRewardImage);
    iv_claimedRewardCardDetailRewardImage = v.findViewById(R.id.iv_claimedRewardCardDetailRewardImage);
    iv_claimedRewardCardDetailCardRewardImage = v.findViewById(R.id.iv_claimedRewardCardDetailCardRewardImage);
    iv_breakStreakCardDetailRewardImage = v.findViewById(R.id.iv_breakStreakCardDetailRewardImage);
    // Only needs its typeface set, so it stays a local variable instead of a field.
    TextView tv_claimedRewardCardRewardCompletDetailText = v.findViewById(R.id.tv_claimedRewardCardRewardCompletDetailText);
    layout_fac = v.findViewById(R.id.layout_fac);
    tv_facTitle = v.findViewById(R.id.tv_facTitle);
    tv_facDescription = v.findViewById(R.id.tv_facDescription);
    layout_facReward = v.findViewById(R.id.layout_facReward);
    tv_facDayCount = v.findViewById(R.id.tv_facDayCount);
    tv_facRewardDescription = v.findViewById(R.id.tv_facRewardDescription);
    tv_facRewardEvent = v.findViewById(R.id.tv_facRewardEvent);
    tv_facRewardContinueEvent = v.findViewById(R.id.tv_facRewardContinueEvent);
    tv_claimCoins = v.findViewById(R.id.tv_claimCoins);
    // The two shapes are created once and shared. The layout setters change the same drawable, so
    // a color and a corner radius set in separate calls combine.
    facLayoutShape = new GradientDrawable();
    facRewardLayoutShape = new GradientDrawable();
    tv_claimedRewardCardRewardCompletDetailText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    // Each RecyclerView gets its own LinearLayoutManager, because a RecyclerView layout manager
    // cannot be attached to more than one RecyclerView.
    LinearLayoutManager linearLayoutManager;
    linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    LinearLayoutManager linearLayoutManager1;
    linearLayoutManager1 = new LinearLayoutManager(getContext());
    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
    LinearLayoutManager linearLayoutManager2;
    linearLayoutManager2 = new LinearLayoutManager(getContext());
    linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
    eventRewardCard_recyclerview.setLayoutManager(linearLayoutManager);
    breakStreakCard_recyclerview.setLayoutManager(linearLayoutManager1);
    congratulationCard_recyclerview.setLayoutManager(linearLayoutManager2);
    // Extra left spacing before the first item of each list
    eventRewardCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int leftOffSet = FlyyUtility.dpToPx(30);
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.left = leftOffSet;
        }
      }
    });
    breakStreakCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int leftOffSet = FlyyUtility.dpToPx(30);
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.left = leftOffSet;
        }
      }
    });
    congratulationCard_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int leftOffSet = FlyyUtility.dpToPx(30);
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.left = leftOffSet;
        }
      }
    });
    // The listener field is read at click time. setCheckinListener can therefore be called after
    // construction, and clicks do nothing while it is null.
    tv_eventRewardCardStartAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (customCheckinListener != null) {
          customCheckinListener.onStartEventActionButtonClicked();
        }
      }
    });
    tv_eventRewardCardContinueAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (customCheckinListener != null) {
          customCheckinListener.onContinueEventActionButtonClicked();
        }
      }
    });
    tv_breakStreakCardRewardAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (customCheckinListener != null) {
          customCheckinListener.onStreakBrokenActionButtonClicked();
        }
      }
    });
  }

  /**
   * Stays null until setCheckInData runs. Until then, formatString leaves {events_done} and
   * {total_events} as they are.
   */
  FlyyAdvancedCheckinData advancedCheckinData = null;

  /**
   * Only passes the response's data on when both the response and its data are non-null. Otherwise
   * the view keeps its current state.
   */
  public void setAdvancedCheckinData(Context context, FlyyAdvancedCheckinResp flyyAdvancedCheckinResp) {
    if (flyyAdvancedCheckinResp != null && flyyAdvancedCheckinResp.getData() != null)
      setCheckInData(flyyAdvancedCheckinResp.getData());
  }

  /**
   * Rebuilds the shared static list as numbered labels. For example, ("Day", 3) gives "Day 1",
   * "Day 2", "Day 3", and a count of 0 or less leaves it empty.
   */
  public void setCheckInEvent(String dayText, int count) {
    facDataList.clear();
    for (int i = 1; i <= count; i++) {
      facDataList.add(dayText + " " + i);
    }
  }

  /**
   * Zero is treated as "not set", so the value 0 (fully transparent) is never applied here.
   */
  public void setLayoutBgColor(int colorSolid) {
    if (colorSolid != 0) {
      facLayoutShape.setColor(colorSolid);
      layout_fac.setBackground(facLayoutShape);
    }
  }

  /**
   * The stroke is only applied when corner is non-zero, so a stroke cannot be set without a
   * radius.
   */
  public void setLayoutCornerRadius(int corner, int color, int thickness) {
    if (corner != 0) {
      facLayoutShape.setCornerRadius(corner);
      facLayoutShape.setStroke(thickness, color);
      layout_fac.setBackground(facLayoutShape);
    }
  }

  /**
   * The argument is applied first. A non-null checkin_titleText is applied after it, so the stored
   * text wins over the argument.
   */
  public void setTitleName(String title) {
    if (title != null) {
      tv_facTitle.setText(formatString(title));
    }
    if (checkin_titleText != null) {
      tv_facTitle.setText(formatString(checkin_titleText));
    }
  }

  public void setTitleColor(int titleColor) {
    if (titleColor != 0) {
      tv_facTitle.setTextColor(titleColor);
    }
  }

  /**
   * Same order as setTitleName: a non-null checkin_descriptionText replaces the argument text.
   */
  public void setDescription(String description) {
    if (description != null) {
      tv_facDescription.setText(formatString(description));
    }
    if (checkin_descriptionText != null) {
      tv_facDescription.setText(formatString(checkin_descriptionText));
    }
  }

  public void setDescriptionColor(int descriptionColor) {
    if (descriptionColor != 0) {
      tv_facDescription.setTextColor(descriptionColor);
    }
  }

  /**
   * A non-null checkin_buttonTitleText overrides the argument because it is applied second.
   */
  public void setButtonTitleName(String buttonTitle) {
    if (buttonTitle != null) {
      tv_facDayCount.setText(formatString(buttonTitle));
    }
    if (checkin_buttonTitleText != null) {
      tv_facDayCount.setText(formatString(checkin_buttonTitleText));
    }
  }

  public void setButtonTitleColor(int buttonTitleColor) {
    if (buttonTitleColor != 0) {
      tv_facDayCount.setTextColor(buttonTitleColor);
    }
  }

  /**
   * All three description setters write to tv_facRewardDescription. Whichever runs last decides
   * the shown text, and each setter's stored field wins over its argument.
   */
  public void setButtonDescription(String buttonDescription) {
    if (buttonDescription != null) {
      tv_facRewardDescription.setText(formatString(buttonDescription));
    }
    if (checkin_buttonDescriptionText != null) {
      tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionText));
    }
  }

  /**
   * setCheckInData calls this with null during partial progress. The text then only changes when
   * checkin_buttonDescriptionOngoingText is set.
   */
  public void setOngoingButtonDescription(String buttonDescription) {
    if (buttonDescription != null) {
      tv_facRewardDescription.setText(formatString(buttonDescription));
    }
    if (checkin_buttonDescriptionOngoingText != null) {
      tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionOngoingText));
    }
  }

  public void setCompletedButtonDescription(String buttonDescription) {
    if (buttonDescription != null) {
      tv_facRewardDescription.setText(formatString(buttonDescription));
    }
    if (checkin_buttonDescriptionCompletedText != null) {
      tv_facRewardDescription.setText(formatString(checkin_buttonDescriptionCompletedText));
    }
  }

  /**
   * Replaces every {events_done} and {total_events} with the current counts. For example,
   * "{events_done}/{total_events}" becomes "2/5" with 2 of 5 done. The replacements are plain
   * digits, so replaceAll sees no special characters in them.
   */
  private String formatString(String text) {
    if (this.advancedCheckinData != null)
      text = text.replaceAll("\\{events_done\\}", String.valueOf(this.advancedCheckinData.getEventsDone()))
          .replaceAll("\\{total_events\\}", String.valueOf(this.advancedCheckinData.getTotalEvents()));
    return text;
  }

  public void setButtonDescriptionColor(int buttonDescriptionColor) {
    if (buttonDescriptionColor != 0) {
      tv_facRewardDescription.setTextColor(buttonDescriptionColor);
    }
  }

  /**
   * Reuses facRewardLayoutShape, so this color and setButtonCornerRadius combine.
   * setButtonBackgroundImage replaces the shape until this is called again.
   */
  public void setButtonBgColor(int buttonBGColor) {
    if (buttonBGColor != 0) {
      facRewardLayoutShape.setColor(buttonBGColor);
      layout_facReward.setBackground(facRewardLayoutShape);
    }
  }

  public void setButtonCornerRadius(int corner, int color, int thickness) {
    if (corner != 0) {
      facRewardLayoutShape.setCornerRadius(corner);
      facRewardLayoutShape.setStroke(thickness, color);
      layout_facReward.setBackground(facRewardLayoutShape);
    }
  }

  /**
   * A resource id of 0 is ignored. Otherwise the resource replaces the shared shape background of
   * the reward layout.
   */
  public void setButtonBackgroundImage(int rewardBgImage) {
    if (rewardBgImage != 0) {
      layout_facReward.setBackgroundResource(rewardBgImage);
    }
  }

  public void setEventBtn1Text(String event1Text) {
    if (event1Text != null) {
      tv_facRewardEvent.setText(event1Text);
    }
  }

  public void setEventBtn1TextColor(int event1TextColor) {
    if (event1TextColor != 0) {
      tv_facRewardEvent.setTextColor(event1TextColor);
    }
  }

  public void setEventBtn2Text(String event2Text) {
    if (event2Text != null) {
      tv_facRewardContinueEvent.setText(event2Text);
    }
  }

  public void setEventBtn2TextColor(int event2TextColor) {
    if (event2TextColor != 0) {
      tv_facRewardContinueEvent.setTextColor(event2TextColor);
    }
  }

  public void setEventBtn3Text(String event3Text) {
    if (event3Text != null) {
      tv_claimCoins.setText(event3Text);
    }
  }

  public void setEventBtn3TextColor(int event3TextColor) {
    if (event3TextColor != 0) {
      tv_claimCoins.setTextColor(event3TextColor);
    }
  }

  /**
   * Label prefix passed to the adapter, including the trailing space. setRewardButtonText replaces
   * it, and a non-null rewardDayText takes precedence over its argument.
   */
  String rvDayText = "Day ";
  String rewardDayText;
  int rewardDayTextColor = Color.WHITE;
  /**
   * Passed to the adapter as it is, and null unless assigned.
   */
  Drawable rewardButtonIcon;

  public void setRewardButtonText(String rewardText) {
    if (rewardText != null) {
      rvDayText = rewardText;
    }
    if (rewardDayText != null) {
      rvDayText = rewardDayText;
    }

  }

  /**
   * Zero is ignored, so the color stays white until a non-zero color is given.
   */
  public void setRewardButtonTextColor(int rewardTextColor) {
    if (rewardTextColor != 0) {
      rewardDayTextColor = rewardTextColor;
    }
  }

  public void loadCheckView(Context context,
                            List<FlyyOfferMilestones> milestones,
                            int streak, String cIconURL, boolean checkedIn) {
    // rewardDayTextColor, rewardButtonIcon and rvDayText are read at this moment. Later setter
    // calls only affect the next loadCheckView.
    facAdapter = new FACAdapter(context, milestones, streak, rewardDayTextColor, rewardButtonIcon, cIconURL, checkedIn, rvDayText);
    // The same adapter instance is attached to all three lists, so they show the same milestones,
    // streak and icon.
    eventRewardCard_recyclerview.setAdapter(facAdapter);
    breakStreakCard_recyclerview.setAdapter(facAdapter);
    congratulationCard_recyclerview.setAdapter(facAdapter);
  }

  /**
   * Holds the day on which the congratulation action was last clicked, under the key
   * "checkin_claim_reward_button_clicked_on".
   */
  SharedPreferences sharedPreferences;

  /**
   * Stores the data, then does several things in order: reformats the attribute texts, resets to
   * the event card, and fills the detail texts and icons. It then picks a card, sets the reward
   * texts, pads the milestone list and loads the lists. Later card choices override earlier ones,
   * because each load method hides the other cards.
   */
  public void setCheckInData(FlyyAdvancedCheckinData flyyAdvancedCheckinData) {
    this.advancedCheckinData = flyyAdvancedCheckinData;
    // The two arrays are matched by index, so they must stay the same length and order. The raw
    // attribute text is reformatted, not the current view text, so each call puts in fresh counts.
    TextView[] cardTexts = {tv_eventCardTitle, tv_eventCardDescription, tv_congratulationCardTitle, tv_congratulationCardDescription,
        tv_claimedRewardCardTitle, tv_claimedRewardCardDescription, tv_claimedRewardCardRewardDetailTitle,
        tv_claimedRewardCardRewardDetailDescription, tv_breakStreakCardTitle, tv_breakStreakCardDescription};
    String[] cardAttrTexts = {eventCardTitleText, eventCardDescText, congratulationCardTitleText, congratulationCardDescText,
        claimedRewardCardTitleText, claimedRewardCardDescText, claimedRewardCardRewardDetailTitle,
        claimedRewardCardRewardDetailDescription, breakStreakCardTitleText, breakStreakCardDescText};
    for (int i = 0; i < cardTexts.length; i++)
      if (cardAttrTexts[i] != null)
        cardTexts[i].setText(formatString(cardAttrTexts[i]));
    int streak = this.advancedCheckinData.getStreak();
    int totalStreak = this.advancedCheckinData.getTotalStreak();
    int eventsDone = this.advancedCheckinData.getEventsDone();
    int totalEvents = this.advancedCheckinData.getTotalEvents();
    boolean checkedIn = this.advancedCheckinData.isCheckedIn();
    boolean streakBroken = this.advancedCheckinData.isStreak_broken();
    String cIconURL = this.advancedCheckinData.getCurrencyIconUrl();
    // Starts from the event card, so a card chosen by an earlier call does not stay visible when
    // the new data selects none of the others.
    event_card.setVisibility(View.VISIBLE);
    congratulation_card.setVisibility(View.GONE);
    claimedReward_card.setVisibility(View.GONE);
    breakStreak_card.setVisibility(View.GONE);
    if (eventCardRewardDetailTitle != null) {
      // The streak is appended and at least 1 is used. For example, attribute "Day " with streak 0
      // shows "Day 1", and with streak 4 it shows "Day 4".
      tv_eventCardRewardDetailTitle.setText(formatString(eventCardRewardDetailTitle + Math.max(streak, 1)));
    } else {
      tv_eventCardRewardDetailTitle.setText(String.format(Locale.US, "Day %d", Math.max(streak, 1)));
    }
    if (eventCardRewardDetailDescription != null) {
      tv_eventCardRewardDetailDescription.setText(formatString(eventCardRewardDetailDescription));
    } else {
      // Default text with the counts filled in. For example, 2 of 5 done reads "Complete your 2/5
      // Videos Today".
      tv_eventCardRewardDetailDescription.setText(formatString("Complete your {events_done}/{total_events} Videos Today"));
    }
    if (breakStreakCardRewardDetailTitle != null) {
      tv_breakStreakCardRewardDetailTitle.setText(formatString(breakStreakCardRewardDetailTitle + Math.max(streak, 1)));
    } else {
      tv_breakStreakCardRewardDetailTitle.setText(String.format(Locale.US, "Day %d", Math.max(streak, 1)));
    }
    if (breakStreakCardRewardDetailDescription != null) {
      tv_breakStreakCardRewardDetailDescription.setText(formatString(breakStreakCardRewardDetailDescription));
    } else {
      tv_breakStreakCardRewardDetailDescription.setText(formatString("Complete your {events_done}/{total_events} Videos Today"));
    }
    // When no currency icon URL is given, the five image views keep whatever they showed before.
    if (cIconURL != null) {
      FlyyUtility.setGlide(getContext(), cIconURL, iv_eventCardDetailRewardImage);
      FlyyUtility.setGlide(getContext(), cIconURL, iv_congratulationCardDetailRewardImage);
      FlyyUtility.setGlide(getContext(), cIconURL, iv_claimedRewardCardDetailRewardImage);
      FlyyUtility.setGlide(getContext(), cIconURL, iv_breakStreakCardDetailRewardImage);
      FlyyUtility.setGlide(getContext(), cIconURL, iv_claimedRewardCardDetailCardRewardImage);
    }
    // The broken-streak card only shows when nothing is done today and the streak is flagged
    // broken. The check-in block below can still replace it, for example when checkedIn is true or
    // totalEvents is 0.
    if (eventsDone == 0 && streakBroken) {
      loadBreakStreakCard();
    }
    // Partial progress swaps the start button for the continue button. For example, 2 of 5 done
    // shows the continue button; otherwise the start button shows again.
    if (eventsDone > 0 && eventsDone < totalEvents) {
      tv_eventRewardCardStartAction.setVisibility(View.GONE);
      tv_eventRewardCardContinueAction.setVisibility(View.VISIBLE);
      // The null argument means only checkin_buttonDescriptionOngoingText, when set, changes the
      // description here.
      setOngoingButtonDescription(null);
    } else {
      tv_eventRewardCardStartAction.setVisibility(View.VISIBLE);
      tv_eventRewardCardContinueAction.setVisibility(View.GONE);
    }
    // Runs when already checked in, or when the event count is reached. For example, 5 of 5 done
    // counts even while checkedIn is false.
    if (checkedIn || eventsDone >= totalEvents) {
      // A claim click stores today's date. The claimed card therefore comes back on reloads that
      // same day, and on any other day the congratulation card shows again.
      if (sharedPreferences.getString("checkin_claim_reward_button_clicked_on", "").equals(formatCurrentDate()))
        loadClaimedRewardCard(streak, totalStreak);
      else
        loadCongratulationCard(streak, totalStreak);
    }
    // The same today's reward value appears on all four cards, whichever one is visible.
    tv_eventCardDetailRewardText.setText(String.valueOf(this.advancedCheckinData.getTodaysReward()));
    tv_breakStreakCardDetailRewardText.setText(String.valueOf(this.advancedCheckinData.getTodaysReward()));
    tv_congratulationCardDetailRewardText.setText(String.valueOf(this.advancedCheckinData.getTodaysReward()));
    tv_claimedRewardCardDetailRewardText.setText(String.valueOf(this.advancedCheckinData.getTodaysReward()));
    // Reads the last milestone's max price before padding, so the list must not be empty. The
    // padding never inserts after the last entry, so the entry read here stays last.
    int advancedCheckinMaxPrice = this.advancedCheckinData.getMilestones().get(this.advancedCheckinData.getMilestones().size() - 1).getMaxPrice();
    tv_claimedRewardCardDetailCardRewardText.setText(String.valueOf(advancedCheckinMaxPrice));
    // Fill the days between milestones with empty placeholder entries
    List<Integer> milestoneDays = new ArrayList<>();
    for (int i = 0; i <= this.advancedCheckinData.getMilestones().size() - 1; i++) {
      // Each milestone value must parse as an integer day, or Integer.parseInt throws
      // NumberFormatException.
      milestoneDays.add(Integer.parseInt(this.advancedCheckinData.getMilestones().get(i).getValue()));
    }
    // The last milestone gives the day count. Every value must be between 1 and this count,
    // because hasMilestone is indexed by value minus 1.
    int loopCount = milestoneDays.get(milestoneDays.size() - 1);
    // Flags which 1-based days already have a milestone. Example: values 3 and 7 give loopCount 7
    // and set hasMilestone[2] and hasMilestone[6].
    int[] hasMilestone = new int[loopCount];
    for (Integer i : milestoneDays) {
      hasMilestone[i - 1] = 1;
    }
    // Inserting at index i keeps position i equal to day i+1 when the input is in ascending day
    // order. Values 3 and 7 become days 1, 2, 3, 4, 5, 6, 7, with the milestones at positions 2
    // and 6. The data's own list is changed, so a second call with the same data finds every day
    // flagged and inserts nothing.
    for (int i = 0; i < loopCount; i++) {
      if (hasMilestone[i] == 0) {
        this.advancedCheckinData.getMilestones().add(i, createDefaultMilestone(String.valueOf(i + 1)));
      }
    }
    loadCheckView(getContext(), this.advancedCheckinData.getMilestones(), streak, cIconURL, checkedIn);
  }

  /**
   * The date is formatted day-month-year with a short month name in the default locale. Both the
   * stored claim day and today's comparison value come from this method.
   */
  String formatCurrentDate() {
    Date c = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    return df.format(c);
  }

  /**
   * Shows only the broken-streak card. Its texts are filled in by setCheckInData.
   */
  private void loadBreakStreakCard() {
    event_card.setVisibility(View.GONE);
    congratulation_card.setVisibility(View.GONE);
    claimedReward_card.setVisibility(View.GONE);
    breakStreak_card.setVisibility(View.VISIBLE);
  }

  /**
   * Placeholder for a day without a milestone: no reward, id 0 and max price 0. Its value is the
   * day number as text, so the adapter can number it.
   */
  private FlyyOfferMilestones createDefaultMilestone(String day) {
    FlyyOfferMilestones milestone = new FlyyOfferMilestones();
    milestone.setHasReward(false);
    milestone.setId(0);
    milestone.setMaxPrice(0);
    milestone.setValue(day);
    return milestone;
  }

  /**
   * Rebuilds the backgrounds and replaces the click listener on every call. The listener keeps the
   * streak and totalStreak of the latest call.
   */
  private void loadCongratulationCard(int streak, int totalStreak) {
    event_card.setVisibility(View.GONE);
    breakStreak_card.setVisibility(View.GONE);
    claimedReward_card.setVisibility(View.GONE);
    congratulation_card.setVisibility(View.VISIBLE);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(32);
    gradientDrawable.setStroke(2, Color.WHITE);
    gradientDrawable.setColor(Color.WHITE);
    congratulation_tableRow.setBackground(gradientDrawable);
    GradientDrawable actionBackground = new GradientDrawable();
    actionBackground.setCornerRadius(32);
    actionBackground.setStroke(2, Color.WHITE);
    actionBackground.setColor(Color.TRANSPARENT);
    tv_congratulationCardRewardAction.setBackground(actionBackground);
    // Order matters: the date is saved first, so a reload today shows the claimed card. The card
    // then switches at once, and only after that is the listener told.
    tv_congratulationCardRewardAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        sharedPreferences.edit().putString("checkin_claim_reward_button_clicked_on", formatCurrentDate()).apply();
        // The same streak as a reload of the same day, so a claim mid-streak shows the progress
        // detail and only the last day of the streak the completed one.
        loadClaimedRewardCard(streak, totalStreak);
        if (customCheckinListener != null) {
          customCheckinListener.onCongratulationActionButtonClicked();
        }
      }
    });
  }

  /**
   * Shows the claimed card with one of two detail layouts. With streak 3 of totalStreak 7 it shows
   * the progress detail and progress height. With 7 of 7 it shows the completed detail and
   * completed height.
   */
  private void loadClaimedRewardCard(int streak, int totalStreak) {
    int finalHeight;
    if (streak != totalStreak) {
      // Each branch shows its own detail layout and hides the other one.
      ll_claimedRewardCardRewardDetail.setVisibility(View.VISIBLE);
      ll_claimedRewardCardRewardCompleteDetail.setVisibility(View.GONE);
      finalHeight = claimedRewardCardProgressHeight;
    } else {
      ll_claimedRewardCardRewardDetail.setVisibility(View.GONE);
      ll_claimedRewardCardRewardCompleteDetail.setVisibility(View.VISIBLE);
      finalHeight = claimedRewardCardCompletedHeight;
    }
    event_card.setVisibility(View.GONE);
    breakStreak_card.setVisibility(View.GONE);
    congratulation_card.setVisibility(View.GONE);
    claimedReward_card.setVisibility(View.VISIBLE);
    // The height is only applied when the chosen attribute was set. Otherwise the card keeps its
    // current height, which may be one set by an earlier call.
    if (finalHeight > 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimedReward_card.getLayoutParams();
      layoutParams.height = finalHeight;
      claimedReward_card.setLayoutParams(layoutParams);
    }
    GradientDrawable extraTextBackground = new GradientDrawable();
    extraTextBackground.setCornerRadius(32);
    extraTextBackground.setStroke(2, Color.parseColor("#619FD1"));
    extraTextBackground.setColor(Color.parseColor("#619FD1"));
    tv_claimedRewardCardDetailExtraText.setBackground(extraTextBackground);
    GradientDrawable actionBackground = new GradientDrawable();
    actionBackground.setCornerRadius(32);
    actionBackground.setStroke(2, Color.WHITE);
    actionBackground.setColor(Color.TRANSPARENT);
    tv_claimedRewardCardRewardAction.setBackground(actionBackground);
    GradientDrawable descriptionBackground = new GradientDrawable();
    descriptionBackground.setCornerRadius(32);
    descriptionBackground.setColor(Color.parseColor("#F8F8F8"));
    tv_claimedRewardCardRewardDetailDescription.setBackground(descriptionBackground);
    // Replaces any earlier listener. The click is only passed on and does not change the card.
    tv_claimedRewardCardRewardAction.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (customCheckinListener != null) {
          customCheckinListener.onRewardClaimedActionButtonClicked();
        }
      }
    });
  }

  /**
   * Raw attribute texts for the event card, kept from the constructor so setCheckInData can fill
   * in the counts again each time data arrives.
   */
  String eventCardTitleText, eventCardDescText,
      eventCardRewardDetailTitle, eventCardRewardDetailDescription,
      eventRewardCardStartAction, eventRewardCardContinueAction;

  String congratulationCardTitleText, congratulationCardDescText, congratulationCardAction;

  String claimedRewardCardTitleText, claimedRewardCardDescText,
      claimedRewardCardRewardDetailTitle, claimedRewardCardRewardDetailDescription,
      claimedRewardCardDetailExtraText, claimedRewardCardAction;

  String breakStreakCardTitleText, breakStreakCardDescText,
      breakStreakCardRewardDetailTitle, breakStreakCardRewardDetailDescription,
      breakStreakRewardCardStartAction;
  /**
   * When non-null, each of these overrides the argument of the matching title, description or
   * button setter.
   */
  String checkin_titleText, checkin_descriptionText, checkin_buttonTitleText, checkin_buttonDescriptionText, checkin_buttonDescriptionOngoingText, checkin_buttonDescriptionCompletedText;

  /**
   * Replaces any earlier listener. Passing null stops the callbacks, because every handler checks
   * for null.
   */
  public void setCheckinListener(CustomCheckinListener checkinListener) {
    customCheckinListener = checkinListener;
  }
}
