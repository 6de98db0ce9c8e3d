/*
 * Draws a credit-score history line chart inside a host view group, with a header showing the
 * current score, a bureau logo and the next report date. The constructor inflates and binds the
 * layout. setCreditData then feeds data through setGraphData, which splits the ordered month keys
 * into pages of six, and calls bindViews again to load the logo and plot the newest page.
 * plotRange turns one page of keys into chart entries, adding a leading placeholder point and, on
 * short pages, projected points, and restyles the chart through setupChart. The selection
 * callbacks swap dot icons using lists that plotRange fills, indexed by x value.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.divider.MaterialDivider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.NewCR.DataClass.CRDataBase;
import com.fenlanix.android.NewCR.DataClass.GraphData;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * Also acts as the chart's value-selection and gesture listener; setupChart registers this object
 * on the chart.
 */
public class ScoreGraphFragment extends BaseApiRequest implements OnChartValueSelectedListener, OnChartGestureListener {

    public View rootView;
    public TVInterRegular nextReportDateView;
    public ImageView bureauLogo;
    /**
     * Score data keyed by month key such as "jan2023". setGraphData sets it, and plotRange reads
     * each key's old score from it.
     */
    public HashMap<String, GraphData> graphDataMap;

    public LineDataSet primaryDataSet;
    public LineDataSet secondaryDataSet;
    /**
     * Lower bound of the left axis. setGraphData always ends by setting it to 300, and setupChart
     * applies it.
     */
    public float axisMinimum = 300;

    /**
     * Spacing of left-axis labels. It stays zero until setGraphData sets 150, which over the fixed
     * 300 to 900 range gives labels at 300, 450, 600, 750 and 900.
     */
    public float granularity = 0;
    /**
     * Maps lowercase three-letter month keys to full names. initMonthNames fills it once and
     * formatDate reads it.
     */
    public HashMap<String, String> monthNames = new HashMap<>();
    /**
     * Minimum number of points per plotted page. A page with fewer scores is padded with projected
     * points up to this count.
     */
    public int maxVisiblePoints = 3;

    public String source;
    public String nextUpdateDate;

    public String logoUrl;
    /**
     * keyList holds month keys in the order given. rangeLabels holds page labels, newest page
     * first, and rangeToKeys maps each label to that page's keys.
     */
    public ArrayList<String> keyList, rangeLabels;
    public HashMap<String, ArrayList<String>> rangeToKeys;

    /**
     * Entry whose icon currently shows the selected dot, so the next selection can restore it.
     */
    public Entry selectedEntry;
    /**
     * Dot drawables indexed by entry x value. Index 0 is null for the placeholder point at x 0.
     */
    public ArrayList<Drawable> normalDots, selectedDots;

    public RelativeLayout mainLayout;

    public FrameLayout graphContainer;
    public MaterialDivider divider;
    public LineChart chart;
    public Context context;
    public SkeletonLoader2 chartAnimator;
    public String[] xAxisLabels;

    /**
     * Per-point text colors, circle colors and circle alphas, parallel to x values and rebuilt by
     * plotRange for each page.
     */
    public List<Integer> valueColors;
    public int[] circleColors;
    public float[] dotAlphas;

    /**
     * Inflation must come first, because bindViews reads the views and the context that
     * inflateView sets. graphDataMap is still null at this point, so only the header is filled and
     * no chart is plotted.
     */
    public ScoreGraphFragment(ViewGroup viewGroup) {
        inflateView(viewGroup);
        bindViews(rootView);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Analytics.logEvent("TAP_DOT_CRHISTORY");
        // Restores the previous dot before marking the new one, so at most one entry shows the
        // selected icon. Icons are looked up by x, which matches the list index plotRange used.
        if (this.selectedEntry != null) {
            this.selectedEntry.setIcon(this.normalDots.get((int) this.selectedEntry.getX()));
        }

        int xAxisValue = (int) e.getX();
        e.setIcon(selectedDots.get(xAxisValue));

        this.selectedEntry = e;
    }

    @Override
    public void onNothingSelected() {
        // Reverts the last selected dot to its normal icon.
        if (this.selectedEntry != null) {
            this.selectedEntry.setIcon(this.normalDots.get((int) this.selectedEntry.getX()));
        }
    }

    /**
     * The gesture callbacks below are empty, so gestures only get the chart's own built-in
     * handling.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public String getApiName() {
        return "ScoreGraphFragment";
    }

    @Override
    public void onSuccess(BaseResponse response) {

    }

    public void inflateView(ViewGroup viewGroup) {
        // The null check limits inflation to one time. The host's context is captured, and the
        // inflated view is attached to the host.
        if (rootView == null) {
            rootView = View.inflate(viewGroup.getContext(), R.layout.new_cr_reconst_frag_cr_score_graph, null);
            context = viewGroup.getContext();
            viewGroup.addView(rootView);
        }
    }

    public void bindViews(View view) {
        bureauLogo = view.findViewById(R.id.ivBureau);
        graphContainer = view.findViewById(R.id.llGraphMain);

        nextReportDateView = view.findViewById(R.id.tvNextReportDate);
        divider = view.findViewById(R.id.div1);

        mainLayout = view.findViewById(R.id.mainLayout);
        TVInterSemiBold tvScoreField = view.findViewById(R.id.tvScoreField);

        // The view's context must be a CRActivity, or this cast throws ClassCastException. The
        // activity's credit score text is highlighted within the label.
        String creditScore = ((CRActivity) view.getContext()).getCreditScore();
        // With a score of "750", scoreField becomes "Your Score  750": the literal's trailing
        // space plus the format's space.
        String scoreField = String.format("%s %s", "Your Score ", creditScore);

        tvScoreField.setText(new SpanTextFormatter().highlightText(view.getContext(),
                scoreField, creditScore, R.color.black, 1.4f));

        // Month names must be loaded before formatDate runs; otherwise it returns the lowercase
        // month, as in "jan 15, 2023".
        if (monthNames.isEmpty()) initMonthNames();
        // Hides the date line when no date is set or when the date does not split into three
        // dash-separated parts.
        if (TextUtils.isEmpty(nextUpdateDate) || formatDate(nextUpdateDate).isEmpty()) {
            nextReportDateView.setVisibility(View.GONE);
        } else {
            nextReportDateView.setText(String.format("%s %s", context.getResources().getString(R.string.next_update_on_cr),
                    formatDate(nextUpdateDate)));
            nextReportDateView.setVisibility(View.VISIBLE);
        }

        // Ensures a non-null list for the first pass, which runs before setGraphData.
        if (rangeLabels == null) {
            rangeLabels = new ArrayList<>();
        }

        chart = view.findViewById(R.id.lineChartScore);

        // Plotting needs at least one score entry. The call from the constructor skips this block
        // because graphDataMap is still null.
        if (graphDataMap != null && graphDataMap.size() >= 1) {

            // Logo source priority: the banner's sourceImage from CRDataBase first, then logoUrl
            // from selectLogoUrl. Otherwise the logo is made INVISIBLE, which keeps its layout
            // space.
            if ((CRDataBase.getInstance() != null) && CRDataBase.getInstance().getCrScoreBannerData() != null &&
                    !TextUtils.isEmpty(CRDataBase.getInstance().getCrScoreBannerData().sourceImage)) {
                String imgUrl = CRDataBase.getInstance().getCrScoreBannerData().sourceImage;
                // getSessionManager returns the Picasso instance used for loading. Exceptions
                // thrown while starting the load are sent to Crashlytics instead of propagating.
                Picasso loader = ZSBaseApplication.getInstance().getSessionManager();
                try {
                    loader.load(imgUrl)
                            .placeholder(R.drawable.ic_credit_card_placeholder)
                            .into(bureauLogo);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else if (logoUrl != null && !logoUrl.isEmpty()) {
                Picasso loader = ZSBaseApplication.getInstance().getSessionManager();
                try {
                    loader.load(logoUrl)
                            .placeholder(R.drawable.ic_credit_card_placeholder)
                            .into(bureauLogo);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else
                bureauLogo.setVisibility(View.INVISIBLE);

            // Plots the first label's page. setGraphData adds pages newest first, so this shows
            // the latest months.
            plotRange(rangeToKeys.get(rangeLabels.get(0)));

            // The chart is then hidden and a skeleton is created for it. After 500 ms the page is
            // plotted again, the chart is shown and show is called; at 1000 ms hideSkeleton runs.
            // Handler() without arguments posts to the calling thread's looper, so this must run
            // on a looper thread such as the main thread.
            chart.setVisibility(View.INVISIBLE);
            chartAnimator = SkeletonFactory.create(chart);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    plotRange(rangeToKeys.get(rangeLabels.get(0)));
                    chart.setVisibility(View.VISIBLE);
                    chartAnimator.show();
                }
            }, 500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartAnimator.hideSkeleton();
                }
            }, 1000);
        }
    }

    /**
     * Builds the lookup in a local map and copies it into monthNames. Repeated calls overwrite the
     * same twelve keys.
     */
    public final void initMonthNames() {
        HashMap<String, String> data = new HashMap<>();

        data.put("jan", "January");
        data.put("feb", "February");
        data.put("mar", "March");
        data.put("apr", "April");
        data.put("may", "May");
        data.put("jun", "June");
        data.put("jul", "July");
        data.put("aug", "August");
        data.put("sep", "September");
        data.put("oct", "October");
        data.put("nov", "November");
        data.put("dec", "December");

        monthNames.putAll(data);
    }

    public final String formatDate(String nextUpdateDate) {
        try {
            // Expects day, month and year separated by dashes: "15-Jan-2023" gives "January 15,
            // 2023". An unknown month keeps its lowercase text. Fewer than three parts, or a null
            // input, throws inside the try and yields an empty string.
            String[] dateParts = nextUpdateDate.trim().split("-");
            String month = dateParts[1].toLowerCase();

            if (!monthNames.isEmpty() && monthNames.containsKey(month))
                month = monthNames.get(month);

            month = month + " " + dateParts[0] + ", " + dateParts[2];
            return month;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Builds a one-point record: empty message list, the key, the report date and the score.
     */
    public GraphData createGraphData(String key, String reportDate, int score) {
        GraphData data = new GraphData();
        data.setGraphMessages(new ArrayList<>());
        data.setKey(key);
        data.setOldReportDate(reportDate);
        data.setOldScore(score);
        return data;
    }

    public void setCreditData(CRDataBase crDataBase) {
        // Uses the stored history when it has entries. Otherwise it builds a single point from the
        // banner's last update date and the activity's current score. Either way, bindViews then
        // re-renders with the new data.
        if (crDataBase.getGraphDataList().size() > 0) {
            setGraphData(crDataBase.getGraphDataList(), crDataBase.getKeyArray(), crDataBase.getCrScoreBannerData().getSource(),
                    crDataBase.getCrScoreBannerData().getNextUpdateDate());
            bindViews(rootView);
        } else {
            HashMap<String, GraphData> graphDataMap = new HashMap<>();
            String key = buildKey(crDataBase.getCrScoreBannerData().getLastUpdateDate());
            // Integer.parseInt throws NumberFormatException if the activity's score text is not a
            // plain integer.
            graphDataMap.put(key, createGraphData(key, crDataBase.getCrScoreBannerData().getLastUpdateDate(), Integer.parseInt(((CRActivity) rootView.getContext()).getCreditScore())));
            ArrayList<String> keyList = new ArrayList<>();
            keyList.add(key);
            setGraphData(graphDataMap, keyList, crDataBase.getCrScoreBannerData().getSource(),
                    crDataBase.getCrScoreBannerData().getNextUpdateDate());
            bindViews(rootView);
        }
    }

    /**
     * Keys are lowercase month plus year: "15-Jan-2023" gives "jan2023". Input without three
     * dash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    public String buildKey(String lastUpdateDate) {
        String[] dateParts = lastUpdateDate.split("-");
        return dateParts[1].toLowerCase() + dateParts[2];
    }

    public final void setGraphData(HashMap<String, GraphData> graphDataMap, ArrayList<String> keyList,
                              String source, String nextUpdateDate) {
        // Stores the inputs, picks the logo address from source, and then pages keyList for the
        // range labels.
        this.graphDataMap = graphDataMap;
        this.keyList = keyList;
        this.source = source;
        this.nextUpdateDate = nextUpdateDate;

        selectLogoUrl(source);
        // display 6 items per page
        if (keyList.size() > 6) {
            rangeLabels = new ArrayList<>();
            rangeToKeys = new HashMap<>();
            for (int i = keyList.size() - 1; i >= keyList.size() % 6; i = i - 6) {
                // Labels drop the first "20" of each key, so "jan2023" and "jun2023" produce a
                // label joining "jan23" and "jun23" with " - ", run through AppUtils.capitalize.
                String bucketHash = AppUtils.capitalize(keyList.get(i - 5).replaceFirst("20", "")) + " - " +
                        AppUtils.capitalize(keyList.get(i).replaceFirst("20", ""));
                rangeLabels.add(bucketHash);
                rangeToKeys.put(bucketHash, new ArrayList<>());
                for (int index = i - 5; index <= i; index++) {
                    ArrayList<String> keys = rangeToKeys.get(bucketHash);
                    keys.add(keyList.get(index));
                    rangeToKeys.put(bucketHash, keys);
                }
            }
            // When the count is not a multiple of six, the oldest page is made from the first six
            // keys, so it overlaps the page before it. With 8 keys it holds keys 0..5, while the
            // newer page holds 2..7. This page is added last in rangeLabels.
            if (keyList.size() % 6 != 0) {
                String bucketHash = AppUtils.capitalize(keyList.get(0).replaceFirst("20", "")) + " - " +
                        AppUtils.capitalize(keyList.get(5).replaceFirst("20", ""));
                rangeLabels.add(bucketHash);
                rangeToKeys.put(bucketHash, new ArrayList<>());
                for (int i = 0; i <= 5; i++) {
                    ArrayList<String> keys = rangeToKeys.get(bucketHash);
                    keys.add(keyList.get(i));
                    rangeToKeys.put(bucketHash, keys);
                }
            }
        } else {
            rangeLabels = new ArrayList<>();
            String rangeHash;
            // Six or fewer keys make one page. Two or more keys get a first-to-last label; a
            // single key uses the raw key, such as "jan2023", as its label.
            if (keyList.size() > 1) {
                rangeHash = AppUtils.capitalize(keyList.get(0).replaceFirst("20", "")) + " - " +
                        AppUtils.capitalize(keyList.get(keyList.size() - 1).replaceFirst("20", ""));
            } else {
                rangeHash = keyList.get(0);
            }
            rangeLabels.add(rangeHash);
            rangeToKeys = new HashMap<>();
            // The page maps to the keyList object itself, not a copy.
            rangeToKeys.put(rangeHash, keyList);
        }

        // find minimum value for y-axis from graphDataMap
        ArrayList<String> allKeys = new ArrayList<>(graphDataMap.keySet());

        if (allKeys.size() > 0) {
            axisMinimum = graphDataMap.get(allKeys.get(0)).getOldScore();
        }

        for (String key : allKeys) {
            if (graphDataMap.get(key).getOldScore() < axisMinimum) {
                axisMinimum = graphDataMap.get(key).getOldScore();
            }
        }

        // fixed axis settings replace the computed minimum
        granularity = 150.0f;

        axisMinimum = 300.0f;
    }

    public final void selectLogoUrl(String source) {
        // parseIntSafeAlt converts the source text to an int. A result of 8 selects the first logo
        // address; any other result selects the second.
        int sourceId = AppUtils.parseIntSafeAlt(source);
        if (sourceId == 8) logoUrl =
                "https://cdn.example/live/images/experian-logo.png";
        else logoUrl =
                "https://cdn.example/live/images/partner-logo/cibil-logo-lt.png";
    }

    /**
     * plotRange calls this for every page. Each call registers this object as listener and
     * reapplies the fixed chart styling.
     */
    public final void setupChart() {
        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        // The visible window is fixed at seven x units. A six-key page spans x 0 (the placeholder)
        // to x 6.
        chart.setVisibleXRange(7f, 7f);

        chart.getViewPortHandler().setMaximumScaleX(7f);

        chart.getAxisRight().setEnabled(false);

        MarkerView mv = new CrMarkerView(context, R.layout.custom_cr_marker_view);
        mv.setChartView(chart);

        chart.setMarker(mv);

        chart.setExtraRightOffset(25f);

        String[] labels = {
                "", "Mar 17", "Apr 17", "May 17", "Jun 17",
                "Jul 17", "Aug 17", "Sept 17", "Oct 17",
                "Nov 17", "Dec 17", "Jan 18", "Feb 18"
        }; // 13 items

        // These labels do not stay: plotRange replaces xAxisLabels right after this method
        // returns.
        this.xAxisLabels = labels;

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The formatter reads the xAxisLabels field when it draws, so it shows the array
                // plotRange builds. An x value at or past the array's length prints "0".
                if (xAxisLabels.length > value) {
                    return xAxisLabels[(int) value];
                } else {
                    return "0";
                }
            }
        };


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 gives one label per integer x, matching one entry per month.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6);
        xAxis.setGridColor(Color.parseColor("#557fa3"));
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisLineColor(rootView.getResources().getColor(R.color.transaparent));
        // The left axis runs from axisMinimum (300 after setGraphData) up to 900.
        leftAxis.setAxisMaximum(900f);
        leftAxis.setAxisMinimum(this.axisMinimum);
        leftAxis.setGranularity(granularity);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setZeroLineWidth(0f);
        leftAxis.setZeroLineColor(Color.parseColor("#ffffff"));
        leftAxis.enableGridDashedLine(10f, 5f, 0f);
        leftAxis.setGridColor(Color.parseColor("#557fa3"));
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLabels(true);

        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setAxisLineColor(Color.parseColor("#ffffff"));
        chart.animateX(500);
        chart.getLegend().setForm(Legend.LegendForm.NONE);
    }


    public final void plotRange(ArrayList<String> keys) {

        // A null or empty page is ignored and leaves the chart unchanged.
        if (keys == null || keys.size() < 1) return;

        chart.invalidate();

        setupChart();
        graphContainer.setVisibility(View.VISIBLE);

        // pad the graph with projected points for the coming months
        int pendingPointsCount = maxVisiblePoints - keys.size();
        // Clamped at zero, so pages with at least maxVisiblePoints keys get no projection. With
        // one key, 3 - 1 = 2 projected points are added.
        pendingPointsCount = pendingPointsCount < 0 ? 0 : pendingPointsCount;

        // One slot per key, one for the placeholder at x 0, and one per projected point. One key
        // gives 1 + 1 + 2 = 4 slots.
        int size = keys.size() + (1 + pendingPointsCount);

        valueColors = new ArrayList<Integer>(size);
        normalDots = new ArrayList<>(size);
        selectedDots = new ArrayList<>(size);
        xAxisLabels = new String[size];

        circleColors = new int[size];
        dotAlphas = new float[size];

        // entries feeds the primary line. pendingEntries repeats every one of those points and
        // adds the projected ones, for the secondary line drawn with 10/5 dashes.
        ArrayList entries = new ArrayList<>();
        ArrayList pendingEntries = new ArrayList<>();

        for (int i = 0; i < keys.size(); i++) {

            Math.random();

            String month = keys.get(i).replaceAll("_", "");
            // Turns "jan2023" into "jan 23": underscores are removed, the last four characters are
            // cut, and a space plus the year's last two digits are appended.
            month = month.substring(0, month.length() - 4) + " " + month.substring(month.length() - 2);

            // graphDataMap must hold every key on the page; otherwise get returns null and this
            // line throws NullPointerException.
            float value = graphDataMap.get(keys.get(i)).getOldScore();
            Entry entry, pEntry;
            // Real scores start at x 1, which leaves x 0 for the placeholder.
            entry = new Entry(i + 1, value);

            if (i == 0) {
                // leading placeholder point below the first score
                xAxisLabels[0] = "";
                // The placeholder sits 50 below the first score, has no icon, an empty label and a
                // zero value color, and is added to both lines.
                pEntry = new Entry(i, value - 50);
                pEntry.setIcon(null);
                normalDots.add(null);
                selectedDots.add(null);
                pendingEntries.add(pEntry);
                entries.add(pEntry);
                valueColors.add(0);
                circleColors[0] = R.color.transaparent;
                dotAlphas[0] = 1f;
            }

            // Keeps the dot lists aligned with x: after the placeholder at index 0, key i goes to
            // index i + 1.
            normalDots.add(i + 1, ContextCompat.getDrawable(this.context, R.drawable.ic_dot_graph_normal));
            selectedDots.add(i + 1, ContextCompat.getDrawable(this.context, R.drawable.ic_dot_graph_selected));
            xAxisLabels[i + 1] = AppUtils.capitalize(month);

            circleColors[i + 1] = R.color.transaparent;
            valueColors.add(Color.parseColor("#999999"));
            dotAlphas[i + 1] = 0f;

            entry.setIcon(normalDots.get(i + 1));

            entries.add(entry);
            pendingEntries.add(entry);

            // Projection runs once, after the last key. Each step adds 10 per step to the last
            // score: a one-key page with 750 gets 760 at x 2 and 770 at x 3. Labels come from
            // ExpiryDateFormatter applied to the month text, then re-applied to the previous
            // label.
            if (pendingPointsCount > 0 && i == keys.size() - 1) {
                String refMonth = new ExpiryDateFormatter().formatExpiryDate("MMM yy", month.trim());
                int pp = 0;
                while (pp < pendingPointsCount) {
                    int next = i + 1;
                    pp++;
                    float pendingValue = pp * 10.0f + value;
                    // A value of 900 or more falls back to the last real score, which keeps
                    // projections within the axis maximum.
                    if (!(pendingValue < 900f)) {
                        pendingValue = value;
                    }
                    pEntry = new Entry(next + 1, pendingValue);
                    normalDots.add((i + 1) + 1, ContextCompat.getDrawable(this.context, R.drawable.ic_dot_graph_normal));
                    selectedDots.add((i + 1) + 1, ContextCompat.getDrawable(this.context, R.drawable.ic_dot_graph_selected));
                    xAxisLabels[(i + 1) + 1] = refMonth;

                    circleColors[(i + 1) + 1] = R.color.transaparent;
                    valueColors.add(Color.parseColor("#999999"));
                    dotAlphas[(i + 1) + 1] = 0f;
                    pEntry.setIcon(normalDots.get((i + 1) + 1));

                    pendingEntries.add(pEntry);
                    refMonth = new ExpiryDateFormatter().formatExpiryDate("MMM yy", refMonth);
                    // Advancing i places the next projection one x further. After the last step it
                    // also ends the outer loop.
                    i = next;
                }
            }
        }

        // When the chart already has data sets, only their entries are swapped and the chart is
        // notified. Otherwise new sets are built below.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            primaryDataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            primaryDataSet.setEntries(entries);
            if (pendingPointsCount > 0) {
                secondaryDataSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
                secondaryDataSet.setEntries(pendingEntries);
            }
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Primary set: blue line with icon dots, gradient fill at alpha 25 of 255, zero-size
            // value text, and per-point circle colors and alphas.
            primaryDataSet = new LineDataSet(entries, "");
            primaryDataSet.setDrawIcons(true);
            primaryDataSet.enableDashedLine(5, 0, 0);
            primaryDataSet.setColor(this.context.getResources().getColor(R.color.cr_1177EB));
            primaryDataSet.setCircleColors(circleColors, this.context);
            primaryDataSet.setCircleRadius(4f);
            primaryDataSet.setDrawCircleHole(true);
            primaryDataSet.setDrawFilled(true);
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.cr_graph_gradient);
            if (drawable != null)
                drawable.setAlpha(25);
            primaryDataSet.setFillDrawable(drawable);
            primaryDataSet.setValueTextSize(0f);
            primaryDataSet.setCircleAlphas(dotAlphas);
            primaryDataSet.setFormLineWidth(1f);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5f, 5f}, 0);
            primaryDataSet.setFormLineDashEffect(dashPathEffect);
            primaryDataSet.setFormSize(15f);
            primaryDataSet.setValueTextColors(valueColors);
            primaryDataSet.setLineWidth(2f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(primaryDataSet);

            // The secondary set exists only when projections were added. It shares the fill
            // drawable, colors and alphas with the primary set.
            if (pendingPointsCount > 0) {
                secondaryDataSet = new LineDataSet(pendingEntries, "");
                secondaryDataSet.setDrawIcons(true);
                secondaryDataSet.enableDashedLine(10, 5, 0);
                secondaryDataSet.setColor(this.context.getResources().getColor(R.color.cr_1177EB));
                secondaryDataSet.setCircleColors(circleColors, this.context);
                secondaryDataSet.setCircleRadius(4f);
                secondaryDataSet.setDrawCircleHole(true);
                secondaryDataSet.setDrawFilled(true);
                secondaryDataSet.setFillDrawable(drawable);
                secondaryDataSet.setValueTextSize(0f);
                secondaryDataSet.setCircleAlphas(dotAlphas);
                secondaryDataSet.setFormLineWidth(5f);
                DashPathEffect secondaryDashPathEffect = new DashPathEffect(new float[]{10f, 5f}, 0);
                secondaryDataSet.setFormLineDashEffect(secondaryDashPathEffect);
                secondaryDataSet.setFormSize(15f);
                secondaryDataSet.setValueTextColors(valueColors);
                secondaryDataSet.setLineWidth(2f);
                dataSets.add(secondaryDataSet);
            }

            LineData data = new LineData(dataSets);
            primaryDataSet.setHighLightColor(0);
            if (pendingPointsCount > 0) secondaryDataSet.setHighLightColor(0);
            chart.setData(data);
            // With more than five entries across both sets, the horizontal zoom minimum becomes
            // entryCount / 6. For example, 12 entries give a minimum scale of 2.
            if (chart.getLineData().getEntryCount() > 5) {
                chart.setScaleMinima(chart.getLineData().getEntryCount() / 6f, 0);
            }
        }
        // Moves the viewport's left edge to x = entries.size(), one past the last real score. The
        // chart clamps this position, so the view scrolls to the newest end.
        chart.moveViewToX(entries.size());
    }

}
