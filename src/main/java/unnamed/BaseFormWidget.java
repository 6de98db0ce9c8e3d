package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import io.reactivex.Observable;

/**
 * Base of the form widgets that their Builders build into a container (drop-downs, text, e-mail,
 * phone, address, salary, date of birth, yes/no, T&C ...).
 *
 * It holds what every widget shares: the container (parent view) and the scroll view it lives
 * in, its analytics name and tag, the screen's EventInterface that receives its events, the
 * form font, and the times the user started and ended an interaction. It scrolls to and shakes
 * a field in error, and reports interactions as component events.
 *
 * A widget implements the steps it needs: buildViews (build the views into the container),
 * attachListeners, validateAll, showError and setFocusable. Widgets name these steps differently
 * (inflateViews, setupListeners, validateAndFocus, displayError, setEditable ...); each such
 * name defaults to the step it stands for.
 */
public abstract class BaseFormWidget {

    static final String FONT = "fonts/Inter-Regular.ttf";

    private Context context;
    private ViewGroup parentView;
    private View scrollView;
    private String widgetName;
    private String widgetTag;
    private EventInterface eventInterface;
    private Typeface typeface;
    private long startTime;
    private long endTime;
    private long focusStartTime;
    private long focusEndTime;
    private String viewPosition;
    private String viewOffset;
    private String interactionInfo;
    private View widgetView;

    public BaseFormWidget(Context context) {
        this.context = context;
    }

    // --- what the widget lives in -------------------------------------------------------------

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getWidgetContext() {
        return context;
    }

    public void initContext(Context context) {
        setContext(context);
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public ViewGroup parentView() {
        return parentView;
    }

    public ViewGroup getContainer() {
        return parentView;
    }

    /** The widget's own root view, as built into the container. */
    public View getWidgetView() {
        return widgetView;
    }

    public void setWidgetView(View widgetView) {
        this.widgetView = widgetView;
    }

    public View getScrollView() {
        return scrollView;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetTag() {
        return widgetTag;
    }

    public void setWidgetTag(String widgetTag) {
        this.widgetTag = widgetTag;
    }

    public String getTag() {
        return widgetTag;
    }

    public void setTag(String tag) {
        this.widgetTag = tag;
    }

    public EventInterface getEventInterface() {
        return eventInterface;
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    public void setEventListener(EventInterface eventInterface) {
        setEventInterface(eventInterface);
    }

    /** The form font; the system default until initTypeface has loaded it. */
    public Typeface getTypeface() {
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface typeface() {
        return getTypeface();
    }

    /** Loads the form font from the assets; the system default when it is missing. */
    public void initTypeface(Context context) {
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        } catch (RuntimeException missingFont) {
            typeface = Typeface.DEFAULT;
        }
    }

    // --- interaction times --------------------------------------------------------------------

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFocusStartTime() {
        return focusStartTime;
    }

    public void setFocusGainedTime(long time) {
        setFocusStartTime(time);
    }

    public void setFocusLostTime(long time) {
        setFocusEndTime(time);
    }

    public void setFocusStartTime(long focusStartTime) {
        this.focusStartTime = focusStartTime;
    }

    public long getFocusEndTime() {
        return focusEndTime;
    }

    public void setFocusEndTime(long focusEndTime) {
        this.focusEndTime = focusEndTime;
    }

    public void markClickStart(long time) {
        setStartTime(time);
    }

    public void markClickEnd(long time) {
        setEndTime(time);
    }

    public void onFocusGained(long time) {
        setFocusStartTime(time);
    }

    public void onFocusLost(long time) {
        setFocusEndTime(time);
    }

    public String getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(String viewPosition) {
        this.viewPosition = viewPosition;
    }

    public String getViewOffset() {
        return viewOffset;
    }

    public void setViewOffset(String viewOffset) {
        this.viewOffset = viewOffset;
    }

    public void setViewLocation(String viewOffset) {
        setViewOffset(viewOffset);
    }

    // --- steps a widget implements ------------------------------------------------------------

    /** Builds the widget's views into the container. */
    public void buildViews(ViewGroup parentView) {
    }

    public void inflateViews(ViewGroup parentView) {
        buildViews(parentView);
    }

    public void setLayout(ViewGroup parentView) {
        buildViews(parentView);
    }

    /** Wires the widget's listeners on its root view. */
    public void attachListeners(View rootView) {
    }

    public void setupListeners(View rootView) {
        attachListeners(rootView);
    }

    public void bindListeners(View rootView) {
        attachListeners(rootView);
    }

    public void initListeners(View rootView) {
        attachListeners(rootView);
    }

    public void bindViews(View rootView) {
        attachListeners(rootView);
    }

    public void bindView(View rootView) {
        attachListeners(rootView);
    }

    public void setupView(View rootView) {
        attachListeners(rootView);
    }

    public void setupViews(View rootView) {
        attachListeners(rootView);
    }

    public void setupScrollableField(View rootView) {
        attachListeners(rootView);
    }

    public void onViewCreated(View rootView) {
        attachListeners(rootView);
    }

    public void onBind(View rootView) {
        attachListeners(rootView);
    }

    /** Whether the value entered is acceptable; a widget without a rule always is. */
    public boolean validateAll() {
        return true;
    }

    public boolean validateAllFields() {
        return validateAll();
    }

    public boolean validateAndShowError() {
        return validateAll();
    }

    public boolean validateAndFocus() {
        return validateAll();
    }

    public boolean validateAccepted() {
        return validateAll();
    }

    public boolean isValidName() {
        return validateAll();
    }

    /** Fills the validation result from validateAll(). */
    public ValidationData validateData(ValidationData data) {
        data.setValid(validateAll());
        return data;
    }

    /** Shows the message on the widget (its error line). */
    public void showError(String errorMsg) {
    }

    public void showErrorMessage(String errorMsg) {
        showError(errorMsg);
    }

    public void displayError(String errorMsg) {
        showError(errorMsg);
    }

    public void showErrorPopup(String errorMsg) {
        showError(errorMsg);
    }

    public void setErrorMessage(String errorMsg) {
        showError(errorMsg);
    }

    /** Whether the user can focus and edit the widget. */
    public void setFocusable(boolean focusable) {
    }

    public void setFocusEnabled(boolean focusable) {
        setFocusable(focusable);
    }

    public void setFocusableEnabled(boolean focusable) {
        setFocusable(focusable);
    }

    public void setInputFocusable(boolean focusable) {
        setFocusable(focusable);
    }

    public void setEditable(boolean editable) {
        setFocusable(editable);
    }

    // --- services -----------------------------------------------------------------------------

    /**
     * Scrolls so that the view is at the top of the scroll view: the one given when it is a
     * scroll view, else the widget's own.
     */
    public void scrollToView(View container, View view) {
        View scroller = container instanceof ScrollView || container instanceof NestedScrollView
                ? container : scrollView;
        if (view == null || scroller == null) {
            return;
        }
        if (scroller instanceof NestedScrollView) {
            ViewAnimations.INSTANCE.smoothScrollToView((NestedScrollView) scroller, view);
        } else if (scroller instanceof ScrollView) {
            ViewAnimations.INSTANCE.smoothScrollToView((ScrollView) scroller, view);
        }
    }

    /** Brings a field in error into sight and shakes it. */
    public void showErrorOn(ViewGroup container, View field) {
        scrollToView(container, field);
        vibrateScreen(container, field);
    }

    /** Shakes the view sideways, with a haptic tick. */
    public void vibrateScreen(ViewGroup container, View view) {
        if (view == null) {
            return;
        }
        TranslateAnimation shake = new TranslateAnimation(0, 12, 0, 0);
        shake.setDuration(300);
        shake.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(shake);
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /** Position (child index) in the container of the child that holds the view; -1 if none. */
    public int getViewPosition(ViewGroup container, View view) {
        View child = view;
        while (child != null) {
            ViewParent parent = child.getParent();
            if (parent == container) {
                return container.indexOfChild(child);
            }
            child = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }

    public int getViewLocation(ViewGroup container, View view) {
        return getViewOffset(container, view);
    }

    /** Distance in pixels from the top of the container to the top of the view. */
    public int getViewOffset(ViewGroup container, View view) {
        if (container == null || view == null) {
            return 0;
        }
        Point offset = new Point();
        View child = view;
        while (child != null && child != container) {
            offset.y += child.getTop();
            ViewParent parent = child.getParent();
            child = parent instanceof View ? (View) parent : null;
        }
        return offset.y;
    }

    /** The screen name from the container's tag ("category,screen,order"), else the widget name. */
    public String getPageName() {
        if (parentView != null && parentView.getTag() instanceof String) {
            String[] parts = ((String) parentView.getTag()).split(",");
            if (parts.length == 3) {
                return parts[1];
            }
        }
        return widgetName;
    }

    /**
     * What an interaction event says about the widget: its name, its position in the form, how
     * far down it is and how long the interaction took (ms).
     */
    public String describeView(ViewGroup container, View view) {
        long duration = endTime > startTime ? endTime - startTime : 0;
        return widgetName + "," + getViewPosition(container, view) + "," + getViewOffset(container, view)
                + "," + duration;
    }

    public String buildEventMessage(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String buildDescription(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String buildSummary(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String collectFieldData(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String getViewPath(ViewGroup container, View view) {
        return describeView(container, view);
    }

    /** Reports an interaction of this widget to the screen as a component event. */
    public void sendEvent(String message) {
        trackEvent(getPageName() + "_" + widgetName, message);
    }

    /** Reports an event with its description to the screen's EventInterface. */
    public void trackEvent(String eventName, String description) {
        Logger3.debug("ComponentEvent", eventName + ": " + description);
        if (eventInterface != null) {
            Bundle bundle = new Bundle();
            bundle.putString("description", description);
            bundle.putString("widget", widgetName);
            if (widgetTag != null) {
                bundle.putString("tag", widgetTag);
            }
            eventInterface.trackComponentEvent(eventName, bundle);
        }
    }

    /** Reports a failure of the widget (a check that could not be made) to the screen's EventInterface. */
    public void logError(String eventName, Throwable throwable, Bundle bundle) {
        Logger3.logException(throwable);
        if (eventInterface != null) {
            eventInterface.trackComponentErrorEvent(eventName, throwable, bundle != null ? bundle : new Bundle());
        }
    }

    public void trackEvent(String message) {
        sendEvent(message);
    }

    public void logEvent(String eventName, String description) {
        trackEvent(eventName, description);
    }

    public void logEvent(String message) {
        sendEvent(message);
    }

    /** The text of the field as it changes, starting with the current text. */
    public Observable<String> observeText(EditText editText) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Emitted as the text changes, not after: a widget's own watcher that detaches and
                // re-attaches itself in afterTextChanged makes the field skip the next watcher there.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            emitter.onNext(editText.getText().toString());
            editText.addTextChangedListener(watcher);
            emitter.setCancellable(() -> editText.removeTextChangedListener(watcher));
        });
    }

    public Observable<String> getTextObservable(EditText editText) {
        return observeText(editText);
    }

    // --- the same members under the names single widgets use ---------------------------------

    public void setWidgetContext(Context context) {
        setContext(context);
    }

    public void attachContext(Context context) {
        setContext(context);
    }

    public void bindContext(Context context) {
        setContext(context);
    }

    /** Takes the context and loads the form font. */
    public void initialize(Context context) {
        setContext(context);
        initTypeface(context);
    }

    public void initWidget(Context context) {
        initialize(context);
    }

    public void initLayout(Context context) {
        initialize(context);
    }

    public void setContainer(ViewGroup container) {
        setParentView(container);
    }

    public void initParentView(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void bindParentView(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void bindParent(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void attachParentView(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void initScrollView(View scrollView) {
        setScrollView(scrollView);
    }

    public void bindScrollView(View scrollView) {
        setScrollView(scrollView);
    }

    public void attachScrollView(View scrollView) {
        setScrollView(scrollView);
    }

    public void initWidgetName(String widgetName) {
        setWidgetName(widgetName);
    }

    public void bindWidgetName(String widgetName) {
        setWidgetName(widgetName);
    }

    public void bindTag(String tag) {
        setWidgetTag(tag);
    }

    public void initEventInterface(EventInterface eventInterface) {
        setEventInterface(eventInterface);
    }

    public void bindEventInterface(EventInterface eventInterface) {
        setEventInterface(eventInterface);
    }

    public void attachEventInterface(EventInterface eventInterface) {
        setEventInterface(eventInterface);
    }

    public void setListener(EventInterface eventInterface) {
        setEventInterface(eventInterface);
    }

    public void startTime(long time) {
        setStartTime(time);
    }

    public void endTime(long time) {
        setEndTime(time);
    }

    public long getLastClick() {
        return getStartTime();
    }

    public void setLastClick(long time) {
        setStartTime(time);
    }

    public long getLastRender() {
        return getEndTime();
    }

    public void setLastRender(long time) {
        setEndTime(time);
    }

    public long getLastUpdated() {
        return getEndTime();
    }

    public void setLastUpdated(long time) {
        setEndTime(time);
    }

    public void setFocusInTime(long time) {
        setFocusStartTime(time);
    }

    public void setFocusOutTime(long time) {
        setFocusEndTime(time);
    }

    public void recordFocusIn(long time) {
        setFocusStartTime(time);
    }

    public void recordFocusOut(long time) {
        setFocusEndTime(time);
    }

    public long getFocusTime() {
        return getFocusStartTime();
    }

    public void setFocusTime(long time) {
        setFocusStartTime(time);
    }

    public long getBlurTime() {
        return getFocusEndTime();
    }

    public void setBlurTime(long time) {
        setFocusEndTime(time);
    }

    public void setWidgetPosition(String position) {
        setViewPosition(position);
    }

    /** The widget's key in the form: its position among the container's children. */
    public void setWidgetKey(String key) {
        setViewPosition(key);
    }

    /** Description of the last interaction, kept for the next event. */
    public String getDescription() {
        return interactionInfo;
    }

    public void setDescription(String description) {
        interactionInfo = description;
    }

    public String getRenderInfo() {
        return interactionInfo;
    }

    public void setRenderInfo(String info) {
        interactionInfo = info;
    }

    public String getPosition() {
        return viewPosition;
    }

    public void setPosition(String position) {
        setViewPosition(position);
    }

    public String getPositionInParent() {
        return viewPosition;
    }

    public void setPositionInParent(String position) {
        setViewPosition(position);
    }

    public void setResponseTime(String responseTime) {
        interactionInfo = responseTime;
    }

    public int getComponentPosition(ViewGroup container, View view) {
        return getViewPosition(container, view);
    }

    public int getChildPosition(ViewGroup container, View view) {
        return getViewPosition(container, view);
    }

    public int positionOf(ViewGroup container, View view) {
        return getViewPosition(container, view);
    }

    public int findPositionInParent(ViewGroup container, View view) {
        return getViewPosition(container, view);
    }

    public int getViewIndex(ViewGroup container, View view) {
        return getViewPosition(container, view);
    }

    public String describe(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String getValueFor(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String getErrorView(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String collectValue(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String formatValue(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public String calculateResponseTime(ViewGroup container, View view) {
        return describeView(container, view);
    }

    public void trackValue(String message) {
        sendEvent(message);
    }

    public void trackEvents(String message) {
        sendEvent(message);
    }

    public void recordValue(String message) {
        sendEvent(message);
    }

    public void onValueChanged(String message) {
        sendEvent(message);
    }

    public void scrollTo(View container, View view) {
        scrollToView(container, view);
    }

    public void scrollToLayout(View container, View view) {
        scrollToView(container, view);
    }

    public void showInputError(ViewGroup container, View field) {
        showErrorOn(container, field);
    }

    public void showErrorTip(ViewGroup container, View field) {
        showErrorOn(container, field);
    }

    public void updateErrorLayout(ViewGroup container, View field) {
        showErrorOn(container, field);
    }

    public void shake(ViewGroup container, View view) {
        vibrateScreen(container, view);
    }

    public Observable<String> watchText(EditText editText) {
        return observeText(editText);
    }

    public Observable<String> observeTextChanges(EditText editText) {
        return observeText(editText);
    }

    public Observable<String> observe(EditText editText) {
        return observeText(editText);
    }

    public Observable<String> observeInput(EditText editText) {
        return observeText(editText);
    }

    public Observable<String> textObservable(EditText editText) {
        return observeText(editText);
    }

    /** Lets the field take only characters matching the pattern, up to maxLength of them. */
    public void applyPattern(String pattern, int maxLength, EditText editText) {
        AppUtils.setInputFilter(editText, pattern, maxLength);
    }

    public void applyInputFilter(String pattern, int maxLength, EditText editText) {
        applyPattern(pattern, maxLength, editText);
    }

    public void setInputFilter(String pattern, int maxLength, EditText editText) {
        applyPattern(pattern, maxLength, editText);
    }
}
