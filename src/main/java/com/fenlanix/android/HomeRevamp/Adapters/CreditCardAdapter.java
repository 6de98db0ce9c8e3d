/*
 * Binds credit card entries to rows of the pq_cc_revamp layout in a RecyclerView. Each row shows
 * the card's logo, name, fees, key features, welcome offer, highlights and brand top offers,
 * looked up in parallel lists passed to the constructor. In each list pair, a value belongs to the
 * card whose id sits at the same index in the matching id list. All four apply buttons go through
 * applyNowClickHandler, which blocks further taps, shows a spinner on the tapped row's Apply Now
 * button and calls the offer listener; the host calls updateLoader(false) to unblock. isEnabled
 * and curHolder carry that state from a tap to the later updateLoader call.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.fenlanix.android.HomeRevamp.repo.ButtonLoadingLogicRepo;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardOffersDataModel;
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.OfferDetailsTopOffers;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ErrorReporter;
import com.squareup.picasso.Picasso;
import unnamed.AppUtils;
import unnamed.RemoteConfigManager;
import unnamed.FormatUtils;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import androidx.core.content.ContextCompat;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CardViewHolder> {

    /**
     * currentCreditCardList is the constructor's data list and is grown in place by the more-cards
     * click. cardDetails is the list that rows are counted and bound from.
     */
    private final ArrayList<CardDetails> currentCreditCardList, cardDetails;
    private final ArrayList<TabLayout.Tab> tabList = new ArrayList<>(2);
    /**
     * Receives apply taps; applyNowClickHandler checks it for null before calling it.
     */
    RvOnOfferClickListener rvOnOfferClickListener;
    /**
     * Called without a null check when the details button is tapped, so it must be set whenever
     * that button can be tapped.
     */
    RvOnDetailsClickListener rvOnDetailsClickListener;
    /**
     * woffer.get(i) is the welcome offer text for the card whose id is wcardid.get(i).
     */
    ArrayList<String> woffer;
    /**
     * hcardid pairs with highlight by index. A card id can repeat in hcardid, and each occurrence
     * adds one highlight to that card's text.
     */
    ArrayList<String> wcardid, hcardid, highlight;
    /**
     * arrfeature pairs by index with fcardid and feeds the second description line.
     */
    ArrayList<String> arrfeature, lenderid;
    ArrayList<String> fcardid;
    /**
     * kcardid, kfeature and kfeatureimg are read at the same index. Binding stops at the shortest
     * of the three, so extra entries in a longer list are ignored.
     */
    ArrayList<String> kfeature, kfeatureimg, kcardid;
    ArrayList<CardDetails> mData;
    /**
     * Brand offer data matched to cards by getCardId. When it is null or empty, the offer
     * containers keep whatever visibility the layout or an earlier bind gave them.
     */
    ArrayList<CardOffersDataModel> cardsOffersList;
    /**
     * Overwritten on every bind and used only in the more-cards label of the row being bound.
     */
    String lname;
    Context mContext;
    /**
     * Picasso instance taken from the application singleton's getSessionManager(). It loads every
     * image whose string AppUtils.isImageUrl accepts.
     */
    private final Picasso mImageLoader;
    /**
     * Tap gate shared by all rows. An apply tap sets it false, and only updateLoader(false) sets
     * it back to true. While it is false, both the apply buttons and the details button do
     * nothing.
     */
    private boolean isEnabled = true;
    /**
     * Display size in pixels and dp-based spacings converted to pixels, computed once in the
     * constructor.
     */
    int width, height, left, last, bottom, middle;
    /**
     * When true, the more-cards button stays hidden whatever the lender count.
     */
    boolean hideCardDetailsBtn = false;
    /**
     * Row whose apply or details button was tapped last. updateLoader shows or hides the spinner
     * on this row.
     */
    private CardViewHolder curHolder;

    /**
     * Keeps the passed lists by reference, so changes the caller makes later show up on the next
     * bind. Takes an Activity because the display metrics come from its window manager.
     */
    public CreditCardAdapter(Activity context,
                             ArrayList<String> creditcardlenderid,
                             ArrayList<CardDetails> data,
                             ArrayList<CardDetails> cardDetails,
                             ArrayList<String> fcardid,
                             ArrayList<String> feature,
                             ArrayList<String> wcardid,
                             ArrayList<String> woffer,
                             ArrayList<String> hcardid,
                             ArrayList<String> highlight,
                             ArrayList<String> kcardid,
                             ArrayList<String> kfeature,
                             ArrayList<String> kfeatureimg,
                             ArrayList<CardOffersDataModel> cardsOffersList,
                             RvOnOfferClickListener rvOnOfferClickListener,
                             RvOnDetailsClickListener rvOnDetailsClickListener) {

        this.lenderid = creditcardlenderid;
        mContext = context;
        this.currentCreditCardList = data;
        this.cardDetails = cardDetails;
        this.fcardid = fcardid;
        arrfeature = feature;
        this.wcardid = wcardid;
        this.woffer = woffer;
        this.hcardid = hcardid;
        this.highlight = highlight;
        this.kcardid = kcardid;
        this.kfeature = kfeature;
        this.kfeatureimg = kfeatureimg;
        this.rvOnDetailsClickListener = rvOnDetailsClickListener;
        this.cardsOffersList = cardsOffersList;
        this.rvOnOfferClickListener = rvOnOfferClickListener;
        mData = data;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the size of the default display in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        left = AppUtils.dpToPx(context, 13f);
        last = AppUtils.dpToPx(context, 5f);
        bottom = AppUtils.dpToPx(context, 8f);
        middle = AppUtils.dpToPx(context, 5f);
        // The image loader is fetched once here and shared by all rows.
        mImageLoader = ZSBaseApplication.getInstance().getSessionManager();

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout params of the row's root resolve against it.
        return new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pq_cc_revamp, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position itself, so it changes when the more-cards click
        // inserts rows above an item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position it was created for. That keeps per-row state such as button text and the
        // selected tab attached to that position.
        return position;
    }



    @Override
    public int getItemCount() {
        // The row count follows cardDetails, not currentCreditCardList.
        return cardDetails.size();
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {

        // All row data is read from cardDetails at this position.
        final CardDetails details = cardDetails.get(position);

        String lid = details.lenderId;

        lname = details.lenderName;

        // Counts the cards in cardDetails that share this card's lender id, the card itself
        // included. A null or empty lender id leaves the count at 0. Example: three cards from
        // lender L give ab = 3, so the label reads "+2 More L Cards".
        int ab = 0;
        for (int j = 0; j < cardDetails.size(); j++) {
            if (lid != null && !lid.isEmpty()) {
                if (lid.equals(cardDetails.get(j).lenderId)) {
                    ab++;
                }
            }
        }
          // Both branches set the button to GONE; the label text is prepared only when the lender
          // has more than one card and this card is flagged isMoreCard.
          if(ab > 1 && details.isMoreCard) {
              holder.moreCardButton.setVisibility(GONE);
              holder.moreCardButton.setText("+" + (ab - 1) + " More " + lname + " Cards");
          }
          else{
              holder.moreCardButton.setVisibility(GONE);
          }
        // hideCardDetailsBtn overrides the lender count.
        if(hideCardDetailsBtn) holder.moreCardButton.setVisibility(GONE);

        // Inserts the lender's other cards right after the clicked one
        holder.moreCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lender id is read from currentCreditCardList at the row's bind-time
                // position, not from the bound details.
                String tempId = currentCreditCardList.get(position).lenderId;

                ArrayList<CardDetails> d = new ArrayList<>();
                // Seeded with the clicked card's id so that card is not inserted a second time.
                // Every matched id is then added, so a card listed twice in cardDetails is
                // inserted only once.
                ArrayList<String> lid = new ArrayList<>();
                lid.add(currentCreditCardList.get(position).cardId);
                // Clearing isMoreCard on the clicked card and on each inserted card keeps their
                // labels from being prepared on later binds.
                currentCreditCardList.get(position).isMoreCard = false;
                if (cardDetails != null) {
                    for (int j = 0; j < cardDetails.size(); j++) {
                        if (tempId.equals(cardDetails.get(j).lenderId)) {
                            if (!lid.contains(cardDetails.get(j).cardId)) {
                                cardDetails.get(j).isMoreCard = false;
                                d.add(cardDetails.get(j));
                            }
                            lid.add(cardDetails.get(j).cardId);
                        }
                    }
                }
                // Example: [A1, B1, C1] with a tap on B1 at position 1, where cardDetails also
                // holds B2 and B3, becomes [A1, B1, B2, B3, C1]. notifyDataSetChanged then rebinds
                // every row.
                currentCreditCardList.addAll(position + 1, d);
                notifyDataSetChanged();
            }
        });

        // cardLogo must not be null. When it is empty, no load starts and the image view keeps its
        // current image.
        if (!details.cardLogo.isEmpty()) {

            // Strings that AppUtils.isImageUrl accepts go to Picasso; anything else is parsed as a
            // Uri and loaded with Glide.
            if(AppUtils.isImageUrl(details.cardLogo)) {
                mImageLoader.load(details.cardLogo).into(holder.cardImage);
            }else {
                Glide.with(mContext)
                        .load(Uri.parse(details.cardLogo))
                        .into(holder.cardImage);
            }
        }
        holder.cardName.setText(new FormatUtils().fromHtml(details.cardName.trim()));

        // LinkMovementMethod makes links inside the HTML card name clickable.
        holder.cardName.setMovementMethod(LinkMovementMethod.getInstance());

        // If HTML parsing throws, the raw annual fee is shown instead, with only <strike> and
        // </strike> tags removed.
        try {
            holder.annualFeeText.setText(Html.fromHtml(details.anualFeeUI, Html.FROM_HTML_MODE_COMPACT));
        } catch (Exception e) {
            holder.annualFeeText.setText(details.anualFeeUI.replace("<strike>", "").replace("</strike>", ""));
        }
        // One try covers the joining fee, the description and the feature lookup. An exception in
        // any step falls back to the stripped joining fee text and skips the steps after it.
        try {
            holder.yearOneAmount.setText(Html.fromHtml(details.joiningFeeUI, Html.FROM_HTML_MODE_COMPACT));
            holder.descThree.setText("1st Year Fee: " + fromHtml(details.joiningFeeUI));
            holder.descOne.setText(fromHtml(details.card_description));

            // Guarded on arrfeature but iterates over fcardid. Only the first matching index is
            // used because of the break.
            if (!arrfeature.isEmpty()) {
                for (int i = 0; i < fcardid.size(); i++) {
                    if (fcardid.get(i).equals(details.cardId)) {
                        holder.descTwo.setVisibility(View.VISIBLE);
                        holder.descImageTwo.setVisibility(View.VISIBLE);
                        holder.descTwo.setVisibility(View.VISIBLE);
                        holder.descTwo.setText(fromHtml(arrfeature.get(i)));
                        holder.descTwo.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    }
                }
            }

        } catch (Exception e) {
            holder.yearOneAmount.setText(details.joiningFeeUI.replace("<strike>", "").replace("</strike>", ""));
        }
        try {
            holder.yearTwoAmount.setText(Html.fromHtml(details.anualFeeUI, Html.FROM_HTML_MODE_COMPACT));
        } catch (Exception e) {
            holder.yearTwoAmount.setText(details.anualFeeUI.replace("<strike>", "").replace("</strike>", ""));
        }
        // The fee text field shows the card's approvalRate value.
        holder.feeText.setText(details.approvalRate);

        // Up to three key features fill the travel, shop and petrol slots, in that order, by their
        // order in kcardid. Matches with an empty image are skipped before counting. Example:
        // kcardid [X, Y, X, X, X] for card X fills travel from index 0, shop from 2 and petrol
        // from 3, and ignores index 4.
        if (kfeature != null && kfeatureimg != null && kfeature.size() != 0) {

            int p = 0;

            for (int d = 0; d < kcardid.size(); d++) {
                if(d < kfeature.size() && d < kfeatureimg.size() ) {
                    if (kcardid.get(d).equals(details.cardId) && !kfeatureimg.get(d).isEmpty() && kfeature.get(d) != null) {
                        if (p == 0) {
                            p++;
                            // The slot is rewritten only when its current text differs from the
                            // feature, which saves a reload when the holder already shows it.
                            if (holder.offerTextThree.getText().equals("") || !holder.offerTextThree.getText().equals(kfeature.get(d))) {
                                {
                                    holder.travelLayout.setVisibility(View.VISIBLE);
                                    holder.offerTextThree.setText(kfeature.get(d));
                                    mImageLoader.load(kfeatureimg.get(d)).into(holder.travelIcon);
                                }
                            }
                        } else if (p == 1) {
                            p++;
                            if (holder.offerTextOne.getText().equals("") || !holder.offerTextOne.getText().equals(kfeature.get(d))) {
                                {
                                    holder.shopLayout.setVisibility(View.VISIBLE);
                                    holder.offerTextOne.setText(kfeature.get(d));
                                    if (!kfeatureimg.get(d).isEmpty())
                                        mImageLoader.load(kfeatureimg.get(d)).into(holder.shoppingIcon);
                                }
                            }
                        } else if (p == 2) {

                            p++;
                            if (holder.offerTextTwo.getText().equals("") || !holder.offerTextTwo.getText().equals(kfeature.get(d))) {
                                {
                                    holder.petrolLayout.setVisibility(View.VISIBLE);
                                    holder.offerTextTwo.setText(kfeature.get(d));
                                    if (!kfeatureimg.get(d).isEmpty())
                                        mImageLoader.load(kfeatureimg.get(d)).into(holder.petrolIcon);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each matching index overwrites the welcome text, so when a card id repeats in wcardid
        // the last match is shown.
        if (!woffer.isEmpty()) {
            for (int i = 0; i < wcardid.size(); i++) {
                if (wcardid.get(i).equals(details.cardId)) {
                    holder.welcomeLayout.setVisibility(View.VISIBLE);
                    holder.welcomeDesc.setText(fromHtml(woffer.get(i)));
                    holder.welcomeDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        // All highlights for the card are joined, each followed by a blank line. Example: hcardid
        // [X, Y, X] with highlight [h1, h2, h3] gives "h1\n\nh3\n\n" for card X. The layout is
        // made visible even when nothing matched, and then shows empty text.
        if (!highlight.isEmpty()) {

            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < hcardid.size(); k++) {

                if (hcardid.get(k).equals(details.cardId)) {
                    sb.append(highlight.get(k));
                    sb.append("\n\n");
                }
            }

            holder.highlightsLayout.setVisibility(View.VISIBLE);
            holder.highlightDesc1.setVisibility(View.VISIBLE);
            holder.highlightDesc1.setText(sb);
            holder.highlightDesc1.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Four buttons on the row start the same apply flow: Apply Now, the feature apply button,
        // the calculator apply button and the offer summary apply button.
        holder.applyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNowClickHandler(position, holder, details);
            }
        });


        holder.featureApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNowClickHandler(position, holder, details);
            }
        });

        // An offer entry matches when its card id is non-null and equals this card's id. Every
        // matching entry is applied in list order, so a later match overwrites an earlier one's
        // slots.
        if(cardsOffersList != null && !cardsOffersList.isEmpty()) {
            boolean isOffer = false;
            for(int i = 0; i < cardsOffersList.size(); i++) {
               if(cardsOffersList.get(i).getCardId() != null && cardsOffersList.get(i).getCardId().equals(details.cardId)) {
                   isOffer = true;
                   // A null banner text hides the banner view.
                   if(cardsOffersList.get(i).getOfferBannerText() != null) {
                       holder.offerBannerText.setText(cardsOffersList.get(i).getOfferBannerText());
                   }
                   else{
                       holder.offerBannerText.setVisibility(GONE);
                   }

                   // Top offers at indexes 0, 1 and 2 fill slots 1, 2 and 3. The switch ignores
                   // index 3 and above, and offers with null details are skipped, leaving their
                   // slot untouched.
                   if(cardsOffersList.get(i).getTopOffersArr() != null) {
                      for(int j = 0; j < cardsOffersList.get(i).getTopOffersArr().size(); j++){
                          if(cardsOffersList.get(i).getTopOffersArr().get(j) != null) {
                              if(cardsOffersList.get(i).getTopOffersArr().get(j).getOfferDetails() != null){
                                  String brandImage = cardsOffersList.get(i).getTopOffersArr().get(j).getBrandImg();
                                  String categoryImage = cardsOffersList.get(i).getTopOffersArr().get(j).getIlCategoryIcon();
                                  OfferDetailsTopOffers offerDetailsData = cardsOffersList.get(i).getTopOffersArr().get(j).getOfferDetails();
                                  // Within each slot, a non-null brand image shows the category
                                  // container and loads the image into both the top offer view and
                                  // the brand view. The category icon goes to the category logo.
                                  // Strings rejected by isImageUrl are loaded as a Uri through
                                  // GlideToVectorYou. Null highlight or description texts hide
                                  // their views.
                                  switch (j){
                                      case 0:{
                                          if (brandImage != null) {
                                              holder.categoryContainer1.setVisibility(VISIBLE);
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.topOfferImage1);
                                              }else {
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.topOfferImage1);
                                              }
                                              holder.topOfferImage1.setVisibility(VISIBLE);
                                          }
                                          if (brandImage != null) {
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.brandImage1);
                                              }else{
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.brandImage1);
                                              }
                                              holder.brandImage1.setVisibility(VISIBLE);
                                          }
                                          if (categoryImage != null) {
                                              if(AppUtils.isImageUrl(categoryImage)) {
                                                  mImageLoader.load(categoryImage).into(holder.categoryLogo1);
                                              }else {
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(categoryImage), holder.categoryLogo1);
                                              }
                                              holder.categoryLogo1.setVisibility(VISIBLE);
                                          }
                                          if(offerDetailsData.getHighlight() != null) {
                                              holder.brandTitle1.setText(offerDetailsData.getHighlight());
                                          }
                                          else{
                                              holder.brandTitle1.setVisibility(View.GONE);
                                          }
                                          if(offerDetailsData.getOffer_description() != null) {
                                              holder.brandOfferDesc1.setText(offerDetailsData.getOffer_description());
                                          }
                                          else{
                                              holder.brandOfferDesc1.setVisibility(GONE);
                                          }
                                          break;
                                      }
                                      case 1:{
                                          if (brandImage != null) {
                                              holder.categoryContainer2.setVisibility(VISIBLE);
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.topOfferImage2);
                                              }else{
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.topOfferImage2);
                                              }
                                              holder.topOfferImage2.setVisibility(VISIBLE);
                                          }
                                          if (brandImage != null) {
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.brandImage2);
                                              }else {
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.brandImage2);
                                              }
                                              holder.brandImage2.setVisibility(VISIBLE);
                                          }
                                          if (categoryImage != null) {
                                              if(AppUtils.isImageUrl(categoryImage)) {
                                                  mImageLoader.load(categoryImage).into(holder.categoryLogo2);
                                              }else{
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(categoryImage), holder.categoryLogo2);
                                              }
                                              holder.categoryLogo2.setVisibility(VISIBLE);
                                          }
                                          if(offerDetailsData.getHighlight() != null) {
                                              holder.brandTitle2.setText(offerDetailsData.getHighlight());
                                          }
                                          else{
                                              holder.brandTitle2.setVisibility(GONE);
                                          }
                                          if(offerDetailsData.getOffer_description() != null) {
                                              holder.brandOfferDesc2.setText(offerDetailsData.getOffer_description());
                                          }
                                          else{
                                              holder.brandOfferDesc2.setVisibility(GONE);
                                          }
                                          break;
                                      }
                                      case 2:{
                                          if (brandImage != null) {
                                              holder.categoryContainer3.setVisibility(VISIBLE);
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.topOfferImage3);
                                              }else {
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.topOfferImage3);
                                              }
                                              holder.topOfferImage3.setVisibility(VISIBLE);
                                          }
                                          if (brandImage != null) {
                                              if(AppUtils.isImageUrl(brandImage)) {
                                                  mImageLoader.load(brandImage).into(holder.brandImage3);
                                              }else{
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(brandImage), holder.brandImage3);
                                              }
                                              holder.brandImage3.setVisibility(VISIBLE);
                                          }
                                          if (categoryImage != null) {
                                              if(AppUtils.isImageUrl(categoryImage)) {
                                                  mImageLoader.load(categoryImage).into(holder.categoryLogo3);
                                              }else{
                                                  GlideToVectorYou
                                                          .init()
                                                          .with(mContext)
                                                          .load(Uri.parse(categoryImage), holder.categoryLogo3);
                                              }
                                              holder.categoryLogo3.setVisibility(VISIBLE);
                                          }
                                          if(offerDetailsData != null && offerDetailsData.getHighlight() != null) {
                                              holder.brandTitle3.setText(offerDetailsData.getHighlight());
                                          }
                                          else{
                                              holder.brandTitle3.setVisibility(GONE);
                                          }
                                          if(offerDetailsData.getOffer_description() != null) {
                                              holder.brandOfferDesc3.setText(offerDetailsData.getOffer_description());
                                          }
                                          else{
                                              holder.brandOfferDesc3.setVisibility(GONE);
                                          }
                                          break;
                                      }
                                  }
                              }
                          }
                      }
                   }
                }
            }

            // Chooses which offer container is visible. The offer summary layout is hidden in both
            // cases and is shown again below only when details are expanded on the third tab.
            if(!isOffer) {
                holder.offerPresentContainer.setVisibility(View.GONE);
                holder.noOffersContainer.setVisibility(View.VISIBLE);
                holder.offerSummaryLayout.setVisibility(View.GONE);
            } else {
                holder.offerPresentContainer.setVisibility(View.VISIBLE);
                holder.noOffersContainer.setVisibility(View.GONE);
                holder.offerSummaryLayout.setVisibility(View.GONE);
            }
        }


        holder.calcApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNowClickHandler(position, holder, details);
            }
        });

        holder.offerSummaryApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNowClickHandler(position, holder, details);
            }
        });

        // Keeps the offer summary tab shown when details are expanded on the third tab
        if (holder.tabLayout != null) {

            // Reads the button text and selected tab left on this holder by earlier taps. Because
            // view type equals position, they belong to this row.
            if (holder.viewDetailsButton.getText().equals("Hide detail") && holder.tabLayout.getSelectedTabPosition() == 2) {
                holder.featureLayout.setVisibility(View.GONE);
                holder.featureDetailsLayout.setVisibility(View.GONE);
                holder.offerSummaryLayout.setVisibility(View.VISIBLE);
            }
        }

        // Does nothing while an apply is pending. It records this row as curHolder and then passes
        // the card, the key feature, welcome and highlight lists, and the position to the details
        // listener.
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled) {
                    curHolder = holder;
                    rvOnDetailsClickListener.onDetailsClicked(details, kcardid, kfeature, wcardid,
                            woffer, highlight, hcardid, position);
                }

            }
        });
    }

    /**
     * isEnabled is set false before anything else, so further taps on any row are ignored until
     * updateLoader(false) runs. The spinner is then shown on this row's Apply Now button whichever
     * apply button was tapped.
     */
    private void applyNowClickHandler(int position, CardViewHolder holder, CardDetails details) {
        if (isEnabled) {
            isEnabled = false;
            curHolder = holder;
            showLoader(holder, true);
            if (rvOnOfferClickListener != null) {
                if(mContext != null){
                    Bundle bundle = new Bundle();
                    bundle.putInt("POS", position);
                    bundle.putString("CARD_ID", details.cardId);
                    bundle.putString("CARD_NAME", details.cardName);
                    // The remote config flag selects the event family: APPLY_CC_SEEMORE when
                    // isRecommended is true, otherwise APPLY_CC_ALLCARD. Each logs a name-suffixed
                    // event, a bundle with position, card id and card name, and an ErrorReporter
                    // entry.
                    if(RemoteConfigManager.getInstance().isRecommended()) {
                        Analytics.logEvent("APPLY_CC_SEEMORE_" + details.cardName);
                        Analytics.logBundleEvent("APPLY_CC_SEEMORE", bundle);
                        ErrorReporter.report("APPLY_CC_SEEMORE", "Credit Card",  "CARD: " + details.cardId +" POS: " + position);
                    }
                    else{
                        Analytics.logEvent("APPLY_CC_ALLCARD_" + details.cardName);
                        Analytics.logBundleEvent("APPLY_CC_ALLCARD", bundle);
                        ErrorReporter.report("APPLY_CC_ALLCARD", "Credit Card",  "CARD: " + details.cardId +" POS: " + position);
                    }
                    // The transition label is taken from calcApplyButton's text, whichever button
                    // was tapped.
                    Analytics.logTransition("Congrats", "Main", holder.calcApplyButton.getText().toString(), null);
                }
                // The listener always receives an empty array and isApply true from this path.
                String[] array = {};
                Analytics.logCardApplied(details, mContext, "Userflow");
                rvOnOfferClickListener.onOfferClicked(details, array,  true, position);
            }
        }
    }

    /**
     * Called by the host once the apply request is handled. Passing false re-enables taps and
     * hides the spinner on curHolder; passing true blocks taps and shows it. If no button was
     * tapped yet, curHolder is null and only the gate changes.
     */
    public void updateLoader(boolean showLoader) {
        isEnabled = !showLoader;
        showLoader(curHolder, showLoader);
    }

    /**
     * A null holder is ignored. Otherwise ButtonLoadingLogicRepo handles the row's Apply Now
     * button, the "Apply Now" label and its progress bar.
     */
    private void showLoader(CardViewHolder holder, boolean show) {
        if(holder != null) {
            new ButtonLoadingLogicRepo().loadingState(mContext,show,holder.applyNowButton ,"Apply Now",holder.applyProgress,null,null,null);
        }
    }

    /**
     * Shorthand for FormatUtils.fromHtml, used for descriptions, features and welcome offers.
     */
    private Spanned fromHtml(String s) {
        return new FormatUtils().fromHtml(s);
    }



    /**
     * Looks up every view of the row once when the holder is created, so binding only sets content
     * and visibility.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(View inflate) {
            super(inflate);
            annualFeeLayout = inflate.findViewById(R.id.llCcAnnualFee);
            shadowView = inflate.findViewById(R.id.shadowview);
            applyNowButton = inflate.findViewById(R.id.applynow);
            applyProgress = inflate.findViewById(R.id.apply_progress);
            shoppingIcon = inflate.findViewById(R.id.ivShopping);
            petrolIcon = inflate.findViewById(R.id.ivPetrol);
            travelIcon = inflate.findViewById(R.id.ivtravel);
            offerTextOne = inflate.findViewById(R.id.offtvone);
            offerTextTwo = inflate.findViewById(R.id.offtvtwo);
            offerTextThree = inflate.findViewById(R.id.offtvthree);
            cardName = inflate.findViewById(R.id.tv_card_name);
            cardDescription = inflate.findViewById(R.id.tv_cc_desc);
            // Puts the medal drawable at the start of the description text, with 10 pixels between
            // icon and text.
            cardDescription.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(inflate.getContext(), R.drawable.medal), null, null, null);
            cardDescription.setCompoundDrawablePadding(10);

            feeText = inflate.findViewById(R.id.tv_cc_fee);
            feeTitle = inflate.findViewById(R.id.tv_cc_fee_title);

            viewDetailsButton = inflate.findViewById(R.id.tvViewDetails);
            annualFeeText = inflate.findViewById(R.id.tv_cc_annual_fee);
            feeLayout = inflate.findViewById(R.id.ll_cc_fee);
            welcomeDesc = inflate.findViewById(R.id.tvwelcomedesc);
            shopLayout = inflate.findViewById(R.id.ll_cc_shop);
            petrolLayout = inflate.findViewById(R.id.ll_cc_petrol);
            travelLayout = inflate.findViewById(R.id.ll_cc_travel);
            welcomeLayout = inflate.findViewById(R.id.llwelcome);
            highlightsLayout = inflate.findViewById(R.id.llhighlights);
            descOne = inflate.findViewById(R.id.desc_cc1);
            descTwo = inflate.findViewById(R.id.desc_cc2);
            descImageTwo = inflate.findViewById(R.id.desc_cc_img2);
            descThree = inflate.findViewById(R.id.desc_cc3);
            cardImage = inflate.findViewById(R.id.img_cc_card);
            tabLayout = inflate.findViewById(R.id.sliding_tabs1);
            featureLayout = inflate.findViewById(R.id.rlfeature);
            featureDetailsLayout = inflate.findViewById(R.id.rlfeedetails);
            featureApplyButton = inflate.findViewById(R.id.featureapplynow);

            lenderIdText = inflate.findViewById(R.id.lenderid);
            highlightDesc1 = inflate.findViewById(R.id.tvhighlightsdesc1);
            highlightDesc2 = inflate.findViewById(R.id.tvhighlightsdesc2);
            highlightDesc3 = inflate.findViewById(R.id.tvhighlightsdesc3);
            highlightDesc4 = inflate.findViewById(R.id.tvhighlightsdesc4);
            highlightDesc5 = inflate.findViewById(R.id.tvhighlightsdesc5);
            highlightDesc6 = inflate.findViewById(R.id.tvhighlightsdesc6);
            highlightDesc7 = inflate.findViewById(R.id.tvhighlightsdesc7);
            moreCardButton = inflate.findViewById(R.id.moreCard);
            yearOneAmount = inflate.findViewById(R.id.tvyearoneamt);
            yearTwoAmount = inflate.findViewById(R.id.tvyeartwoamt);
            calcApplyButton = inflate.findViewById(R.id.calcapplynow);
            offerSummaryLayout = inflate.findViewById(R.id.rlOfferSummary);
            offerBannerText = inflate.findViewById(R.id.tvCurrentlyAvailableDesc);

            topOfferImage1 = inflate.findViewById(R.id.ivTopOffer1);
            topOfferImage2 = inflate.findViewById(R.id.ivTopOffer2);
            topOfferImage3 = inflate.findViewById(R.id.ivTopOffer3);

            categoryLogo1 = inflate.findViewById(R.id.ivCategory1Logo);
            brandImage1 = inflate.findViewById(R.id.ivBrand1);
            brandTitle1 = inflate.findViewById(R.id.tvBrand1Title);
            brandOfferDesc1 = inflate.findViewById(R.id.tvBrand1OfferDesc);
            categoryContainer1 = inflate.findViewById(R.id.rlCategory1Container);

            categoryLogo2 = inflate.findViewById(R.id.ivCategory2Logo);
            brandImage2 = inflate.findViewById(R.id.ivBrand2);
            brandTitle2 = inflate.findViewById(R.id.tvBrand2Title);
            brandOfferDesc2 = inflate.findViewById(R.id.tvBrand2OfferDesc);
            categoryContainer2 = inflate.findViewById(R.id.rlCategory2Container);


            categoryLogo3 = inflate.findViewById(R.id.ivCategory3Logo);
            brandImage3 = inflate.findViewById(R.id.ivBrand3);
            brandTitle3 = inflate.findViewById(R.id.tvBrand3Title);
            brandOfferDesc3 = inflate.findViewById(R.id.tvBrand3OfferDesc);
            categoryContainer3 = inflate.findViewById(R.id.rlCategory3Container);
            offerSummaryApplyButton = inflate.findViewById(R.id.offerSummaryapplynow);

            offerPresentContainer = inflate.findViewById(R.id.rlOfferPresentCOntainer);
            noOffersContainer = inflate.findViewById(R.id.rlNoOffersPresent);
        }

        public LinearLayout annualFeeLayout;
        public ShadowView shadowView;
        public TVInterMedium applyNowButton;
        public ProgressBar applyProgress;
        /**
         * Icons for the three key feature slots. Binding fills travel first, shop second and
         * petrol third.
         */
        public ImageView shoppingIcon, petrolIcon, travelIcon;
        public TVInterRegular offerTextOne, offerTextTwo, offerTextThree;
        public TVInterSemiBold cardName;
        public TVInterRegular cardDescription;
        public TVInterSemiBold feeText, feeTitle;


        public TVInterMedium viewDetailsButton;
        public TVInterSemiBold annualFeeText;
        public LinearLayout feeLayout;
        public TVInterRegular welcomeDesc;
        public LinearLayout shopLayout,petrolLayout,travelLayout,welcomeLayout, highlightsLayout;
        public TVInterRegular descOne,descTwo,descThree;
        public ImageView cardImage,descImageTwo;

        public TabLayout tabLayout;
        public RelativeLayout featureLayout;
        public RelativeLayout featureDetailsLayout;
        public TVInterMedium featureApplyButton, calcApplyButton;
        public TVInterRegular lenderIdText, offerBannerText;
        /**
         * Only highlightDesc1 is written during binding; the joined highlight text goes there.
         */
        public TVInterRegular highlightDesc1, highlightDesc2, highlightDesc3, highlightDesc4, highlightDesc5, highlightDesc6, highlightDesc7;
        public TVInterMedium moreCardButton;

        public TVInterMedium yearOneAmount, yearTwoAmount;
        public RelativeLayout offerSummaryLayout, offerPresentContainer, noOffersContainer;

        /**
         * Slots 1 to 3 of the top offers, matched to indexes 0 to 2 of the card's top offers list.
         */
        public ImageView topOfferImage1, topOfferImage2, topOfferImage3;
        public ImageView categoryLogo1, brandImage1;
        public TVInterMedium brandTitle1;
        public TVInterRegular brandOfferDesc1;
        public RelativeLayout categoryContainer1;

        public ImageView categoryLogo2, brandImage2;
        public TVInterMedium brandTitle2;
        public TVInterRegular brandOfferDesc2;
        public RelativeLayout categoryContainer2;

        public ImageView categoryLogo3, brandImage3;
        public TVInterMedium brandTitle3;
        public TVInterRegular brandOfferDesc3;
        public RelativeLayout categoryContainer3;
        public TVInterMedium offerSummaryApplyButton;
    }

    /**
     * Receives the tapped card, its position and the key feature, welcome offer and highlight
     * lists.
     */
    public interface RvOnDetailsClickListener {
        void onDetailsClicked(CardDetails details, ArrayList<String> kcardid, ArrayList<String> kfeature, ArrayList<String> wcardid, ArrayList<String> woffer, ArrayList<String> highlight, ArrayList<String> hcardid, int pos);
    }

    public interface RvOnOfferClickListener {
        /**
         * This adapter always calls it with an empty array, isApply true and the row's bind-time
         * position.
         */
        void onOfferClicked(CardDetails details,String[] array, boolean isApply, int pos);
    }

}
