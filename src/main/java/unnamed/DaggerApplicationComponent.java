package unnamed;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;
import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew_MembersInjector;
import com.fenlanix.android.HomeRevamp.fragment.FragCreditCardNew;
import com.fenlanix.android.HomeRevamp.fragment.FragCreditCardNew_MembersInjector;
import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt;
import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt_MembersInjector;
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel;
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel_Factory;
import com.fenlanix.android.Jackpot.JackpotActivity;
import com.fenlanix.android.Jackpot.fragment.DrawHistoryFragment;
import com.fenlanix.android.Jackpot.fragment.JackpotDashboard;
import com.fenlanix.android.Jackpot.fragment.WinningAnimationFragment;
import com.fenlanix.android.NewPL.FragPLBankSalary;
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity;
import com.fenlanix.android.applicationTrackerNew.fragment.ATHomeFragment;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.ccStepper.CCStepperActivity_MembersInjector;
import com.fenlanix.android.ccStepper.VKYCActivity;
import com.fenlanix.android.ccStepper.VKYCActivity_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.AmexAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.AmexAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.CitiAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.CitiAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.HdfcAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.HdfcAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.IDBAdditionalInfoFrag;
import com.fenlanix.android.ccStepper.additionalUI.IDBAdditionalInfoFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.IciciAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.IciciAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.KotakAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.KotakAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.RBLAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.RBLAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.SCBAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.SCBAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.SbiAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.SbiAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalUI.YesAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.YesAdditionalFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.additionalViewmodels.AmexViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.AmexViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.CitiViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.CitiViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.HdfcViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.HdfcViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.ICICIViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.ICICIViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.IDBViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.IDBViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.KotakViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.KotakViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.RBLViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.RBLViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.SCBViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.SCBViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.SbiViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.SbiViewModel_Factory;
import com.fenlanix.android.ccStepper.additionalViewmodels.YesViewModel;
import com.fenlanix.android.ccStepper.additionalViewmodels.YesViewModel_Factory;
import com.fenlanix.android.ccStepper.ui.CCCardListFormFrag;
import com.fenlanix.android.ccStepper.ui.CCCardListFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCCibilQuestionnaireFragment;
import com.fenlanix.android.ccStepper.ui.CCCibilQuestionnaireFragment_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCExperianQuestionnaireFragment;
import com.fenlanix.android.ccStepper.ui.CCExperianQuestionnaireFragment_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCOfficeDetailFormFrag;
import com.fenlanix.android.ccStepper.ui.CCOfficeDetailFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCPanFormFrag;
import com.fenlanix.android.ccStepper.ui.CCPanFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCPersonalDetailsFormFrag;
import com.fenlanix.android.ccStepper.ui.CCPersonalDetailsFormFrag_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCProductHighlightFrag;
import com.fenlanix.android.ccStepper.ui.CCProductHighlightFrag_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCShortFormFragment;
import com.fenlanix.android.ccStepper.ui.CCShortFormFragment_MembersInjector;
import com.fenlanix.android.ccStepper.ui.CCThanksPage;
import com.fenlanix.android.ccStepper.ui.CCThanksPage_MembersInjector;
import com.fenlanix.android.ccStepper.ui.FragCCStepper;
import com.fenlanix.android.ccStepper.ui.FragCCStepper_MembersInjector;
import com.fenlanix.android.ccStepper.ui.VKycFragment;
import com.fenlanix.android.ccStepper.ui.VKycFragment_MembersInjector;
import com.fenlanix.android.ccStepper.viewmodels.CCCardListlViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCCardListlViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCCibilQuestionnaireViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCCibilQuestionnaireViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCExperianQuestionnaireViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCExperianQuestionnaireViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCOfficeDetailViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCOfficeDetailViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCPanFormViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCPanFormViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCPersonalDetailsViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCPersonalDetailsViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCProdHighlightViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCProdHighlightViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCShortFormNewViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCShortFormNewViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCThanksFormViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCThanksFormViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel;
import com.fenlanix.android.ccStepper.viewmodels.PLSharedViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.VKYCFragViewModel;
import com.fenlanix.android.ccStepper.viewmodels.VKYCFragViewModel_Factory;
import com.fenlanix.android.ccStepper.viewmodels.VKYCViewModel;
import com.fenlanix.android.ccStepper.viewmodels.VKYCViewModel_Factory;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.creditVidya.MandateWebViewActivity;
import com.fenlanix.android.digitalGold.DigitalGoldActivity;
import com.fenlanix.android.digitalGold.fragment.ILBuyGoldFragment;
import com.fenlanix.android.digitalGold.fragment.ILSellGoldFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldAllGiftCardsFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldBankFormFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldGiftFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldLandingFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldVaultFragment;
import com.fenlanix.android.digitalGold.fragment.IlGoldViewAllGiftCardsFragment;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.docupload.ui.GenericDocListFragment;
import com.fenlanix.android.docupload.ui.PreviewFragment;
import com.fenlanix.android.emiCal.EmiCalActivity;
import com.fenlanix.android.emiCal.fragment.FragEmiCalHistoryDelete;
import com.fenlanix.android.emiCal.fragment.FragEmiCalcHistory;
import com.fenlanix.android.emiCal.fragment.FragEmiCalcNew;
import com.fenlanix.android.emiCal.fragment.FragEmiDetailPage;
import com.fenlanix.android.goldLoan.GoldLoanActivity;
import com.fenlanix.android.goldLoan.ui.GLEndFragment;
import com.fenlanix.android.goldLoan.ui.GLShortFormFragment;
import com.fenlanix.android.goldLoan.ui.GLThankYouFragment;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.login.ui.fragments.LoginFrag;
import com.fenlanix.android.login.ui.fragments.OTPFragment;
import com.fenlanix.android.mobilenumberCr.FragAdditionalCR;
import com.fenlanix.android.mobilenumberCr.FragAdditionalSuccessfulCR;
import com.fenlanix.android.mobilenumberCr.FragMobileCR;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel_Factory;
import com.fenlanix.android.mobilenumberCr.Model.CRQuestionnaireCibilViewModel;
import com.fenlanix.android.mobilenumberCr.Model.CRQuestionnaireCibilViewModel_Factory;
import com.fenlanix.android.mobilenumberCr.viewFragment.FragQuestionnaireCibil;
import com.fenlanix.android.mobilenumberCr.viewFragment.FragQuestionnaireMobile;
import com.fenlanix.android.newCC.FragCCPANForm;
import com.fenlanix.android.newCC.FragCCShortFormNew;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoCiti;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoHdfc;
import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoSBI;
import com.fenlanix.android.newRnE.MainRnEActivity;
import com.fenlanix.android.newRnE.fragments.RnEHomeFragment;
import com.fenlanix.android.newRnE.fragments.RnEShortformFragment;
import com.fenlanix.android.onBoarding.OnBoardingActivity;
import com.fenlanix.android.pl.MandateWebViewHtmlActivity;
import com.fenlanix.android.plRevamp.PLActivity;
import com.fenlanix.android.plRevamp.ui.CibilQuestionnaireFragment;
import com.fenlanix.android.plRevamp.ui.ExperianQuestionnaireFragment;
import com.fenlanix.android.plRevamp.ui.PLAdditionalDetailsFragment;
import com.fenlanix.android.plRevamp.ui.PLEmploymentInfoFragment;
import com.fenlanix.android.plRevamp.ui.PLShortFormFragment;
import com.fenlanix.android.plRevamp.ui.PLGeneralInfoFragment;
import com.fenlanix.android.plRevamp.ui.PLLenderListFragment;
import com.fenlanix.android.plRevamp.ui.PLThankYouFragment;
import com.fenlanix.android.plStepper.StepperActivity;
import com.fenlanix.android.plStepper.ui.DocPickupOnHoldFrag;
import com.fenlanix.android.plStepper.ui.DocPickupSuccessfulFrag;
import com.fenlanix.android.plStepper.ui.PQEmiSelectionFrag;
import com.fenlanix.android.plStepper.ui.PQFinalLoanOfferScreenFrag;
import com.fenlanix.android.plStepper.ui.PQInsuranceDetailsFrag;
import com.fenlanix.android.plStepper.ui.PqAdditionalDetailsStepFrag;
import com.fenlanix.android.plStepper.ui.PqEmailOTPFragment;
import com.fenlanix.android.plStepper.ui.PqHealthDeclarationFrag;
import com.fenlanix.android.plStepper.ui.PqLoanDetailsFaircentFrag;
import com.fenlanix.android.plStepper.ui.PqLoanDetailsFormFrag;
import com.fenlanix.android.plStepper.ui.PqLoanSelectionFormFrag;
import com.fenlanix.android.plStepper.ui.PqNomineeDetailsFrag;
import com.fenlanix.android.plStepper.ui.PqOfficeEmailVerifiFrag;
import com.fenlanix.android.plStepper.ui.PqOfficeEmailVerifyUsingOtpFrag;
import com.fenlanix.android.plStepper.ui.PqPaySenseLoanDetailsFormFrag;
import com.fenlanix.android.plStepper.ui.PqPerfiosLoadDataFragment;
import com.fenlanix.android.plStepper.ui.PqReferenceDetailsFrag;
import com.fenlanix.android.plStepper.ui.PqScheduleAppointmentFrag;
import com.fenlanix.android.pqJourney.ui.PqAdditionalDetailsFormFrag;
import com.fenlanix.android.pqJourney.ui.PqPanFormFrag;
import com.fenlanix.android.pqJourney.ui.PqPersonalDetailsFormFrag;
import com.fenlanix.android.pqJourney.ui.PqReferenceDetailsFormFrag;
import com.fenlanix.android.pqJourney.ui.PqShortFormFrag;
import com.fenlanix.android.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application component, in the form Dagger generates for {@link ApplicationComponent}: the
 * modules' providers, one injector factory per activity and fragment that asks for injection
 * (the dagger-android map handed to every DispatchingAndroidInjector), and the view-model map
 * behind the injected view-model factories.
 *
 * <p>A screen's injector is one {@code bind(Screen.class, instance -> ...)} block in
 * {@link ApplicationComponentImpl#initializeAndroidInjectors()}, filling its fields through its
 * members injector (or its fields); a view model is one {@code bindViewModel(...)} line in
 * {@link ApplicationComponentImpl#initializeViewModels()}.
 */
public final class DaggerApplicationComponent {

    private DaggerApplicationComponent() {
    }

    public static ApplicationComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements ApplicationComponent.Builder {
        private Application setApplication;

        @Override
        public Builder setApplication(Application app) {
            this.setApplication = Preconditions.checkNotNull(app);
            return this;
        }

        @Override
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(setApplication, Application.class);
            return new ApplicationComponentImpl(new AppModule(), setApplication);
        }
    }

    /** The AndroidInjector.Factory of one activity or fragment: one subcomponent per injection. */
    private static final class SubcomponentFactory<T> implements AndroidInjector.Factory<T> {
        private final MembersInjector<T> membersInjector;

        SubcomponentFactory(MembersInjector<T> membersInjector) {
            this.membersInjector = membersInjector;
        }

        @Override
        public AndroidInjector<T> create(T instance) {
            Preconditions.checkNotNull(instance);
            return new SubcomponentImpl<>(membersInjector);
        }
    }

    private static final class SubcomponentImpl<T> implements AndroidInjector<T> {
        private final MembersInjector<T> membersInjector;

        SubcomponentImpl(MembersInjector<T> membersInjector) {
            this.membersInjector = membersInjector;
        }

        @Override
        public void inject(T instance) {
            membersInjector.injectMembers(instance);
        }
    }

    private static final class ApplicationComponentImpl implements ApplicationComponent {
        private final AppModule appModule;

        private final Application application;

        private final Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> androidInjectorFactories =
                new LinkedHashMap<>();

        private final Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModels =
                new LinkedHashMap<>();

        private Provider<Application> applicationProvider;

        private Provider<Picasso> imageLoaderProvider;

        private Provider<Cache> cacheProvider;

        private Provider<OkHttpClient> okHttpClientProvider;

        private Provider<Gson> gsonProvider;

        private Provider<Retrofit> retrofitProvider;

        private Provider<LoginServices> loginServicesProvider;

        private Provider<ApiService> apiServiceProvider;

        private Provider<ComponentServices> componentServicesProvider;

        private Provider<NetworkClient> networkClientProvider;

        private Provider<String> stringProvider;

        /** The app's one session instance, under both of its names. */
        private Provider<UserSessionManager> userSessionManagerProvider;

        private Provider<PrefsUtil> prefsUtilProvider;

        private Provider<SessionManager> sessionManagerProvider;

        private Provider<RemoteConfigManager> remoteConfigManagerProvider;

        private Provider<ConfigManager2> configManager2Provider;

        private Provider<HomeServices> homeServicesProvider;

        private Provider<ApiDetailsService> apiDetailsServiceProvider;

        private Provider<EmiCalDao> emiCalDaoProvider;

        private Provider<PlConstants> plConstantsProvider;

        private Provider<GoldLoanConstants> goldLoanConstantsProvider;

        private Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

        private Provider<ViewModelProviderFactory> viewModelProviderFactoryProvider;

        /** The same view models for the screens that inject the initializer-based factory. */
        private Provider<ViewModelFactory> viewModelFactoryProvider;

        ApplicationComponentImpl(AppModule appModule, Application application) {
            this.appModule = appModule;
            this.application = application;
            initialize();
            initializeViewModels();
            initializeAndroidInjectors();
        }

        private void initialize() {
            this.applicationProvider = InstanceFactory.create(application);
            this.imageLoaderProvider = DoubleCheck.provider(
                    (Provider<Picasso>) () -> appModule.provideImageLoader(applicationProvider.get()));
            this.cacheProvider = DoubleCheck.provider(
                    (Provider<Cache>) () -> appModule.provideCache(applicationProvider.get()));
            this.okHttpClientProvider = DoubleCheck.provider(ProviderFactory2.create(appModule, cacheProvider));
            this.gsonProvider = appModule::provideGson;
            this.retrofitProvider = DoubleCheck.provider(
                    (Provider<Retrofit>) () -> appModule.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()));
            this.loginServicesProvider = DoubleCheck.provider(
                    (Provider<LoginServices>) () -> appModule.provideLoginServices(retrofitProvider.get()));
            this.apiServiceProvider = DoubleCheck.provider(
                    (Provider<ApiService>) () -> appModule.provideApiService(retrofitProvider.get()));
            this.componentServicesProvider = DoubleCheck.provider(
                    (Provider<ComponentServices>) () -> appModule.provideComponentServices(retrofitProvider.get()));
            this.networkClientProvider = DoubleCheck.provider(
                    (Provider<NetworkClient>) () -> appModule.provideNetworkClient(applicationProvider.get()));
            this.stringProvider = () -> appModule.provideName(applicationProvider.get());
            this.userSessionManagerProvider = DoubleCheck.provider(
                    (Provider<UserSessionManager>) () -> appModule.provideUserSessionManager(applicationProvider.get()));
            this.prefsUtilProvider = userSessionManagerProvider::get;
            this.sessionManagerProvider = () -> appModule.provideSessionManager(applicationProvider.get());
            // Remote Config keeps its own single instance, which AppInitializer may replace.
            this.remoteConfigManagerProvider = appModule::provideRemoteConfigManager;
            this.configManager2Provider = ConfigManager2::getInstance;
            this.homeServicesProvider = DoubleCheck.provider(
                    (Provider<HomeServices>) () -> appModule.provideHomeServices(retrofitProvider.get()));
            this.apiDetailsServiceProvider = DoubleCheck.provider(
                    (Provider<ApiDetailsService>) () -> appModule.provideApiDetailsService(retrofitProvider.get()));
            this.emiCalDaoProvider = DoubleCheck.provider(
                    (Provider<EmiCalDao>) () -> appModule.provideEmiCalDao(applicationProvider.get()));
            this.plConstantsProvider = PlConstants::new;
            this.goldLoanConstantsProvider = GoldLoanConstants::new;
            this.dispatchingAndroidInjectorProvider = () -> DispatchingAndroidInjector_Factory.newInstance(
                    Collections.unmodifiableMap(androidInjectorFactories), Collections.emptyMap());
            this.viewModelProviderFactoryProvider = () -> new ViewModelProviderFactory(
                    Collections.unmodifiableMap(viewModels));
            this.viewModelFactoryProvider = () -> new ViewModelFactory(viewModelInitializers());
        }

        /** The view-model modules' bindings: one line per view model. */
        private void initializeViewModels() {
            // Splash
            bindViewModel(SplashViewModel.class, () -> new SplashViewModel(applicationProvider.get(), userSessionManagerProvider.get()));
            // Login
            bindViewModel(IntentRouterViewModel.class, () -> new IntentRouterViewModel(applicationProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(OtpViewModel.class, () -> new OtpViewModel(applicationProvider.get(), prefsUtilProvider.get(), loginServicesProvider.get()));
            // Home
            bindViewModel(CCCardListlViewModel.class, CCCardListlViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            // @CCScope: the card stepper and its forms share one per stepper session through the stepper's view-model store (the profile and the request the forms build up)
            bindViewModel(CCSharedViewModel.class, CCSharedViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(HomeRenderViewModel.class, HomeRenderViewModel_Factory.create(homeServicesProvider, apiServiceProvider, userSessionManagerProvider, applicationProvider));
            // Application tracker
            bindViewModel(ATHomeViewModel.class, () -> new ATHomeViewModel(homeServicesProvider.get(), applicationProvider.get()));
            // Credit-card stepper
            bindViewModel(AmexViewModel.class, AmexViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCCibilQuestionnaireViewModel.class, CCCibilQuestionnaireViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCExperianQuestionnaireViewModel.class, CCExperianQuestionnaireViewModel_Factory.create(applicationProvider, userSessionManagerProvider, apiServiceProvider));
            bindViewModel(CCOfficeDetailViewModel.class, CCOfficeDetailViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCPanFormViewModel.class, CCPanFormViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCPersonalDetailsViewModel.class, CCPersonalDetailsViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCProdHighlightViewModel.class, CCProdHighlightViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCShortFormNewViewModel.class, CCShortFormNewViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCThanksFormViewModel.class, CCThanksFormViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CCViewModel.class, CCViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CitiViewModel.class, CitiViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(HdfcViewModel.class, HdfcViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(ICICIViewModel.class, ICICIViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(IDBViewModel.class, IDBViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(KotakViewModel.class, KotakViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(RBLViewModel.class, RBLViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(SCBViewModel.class, SCBViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(SbiViewModel.class, SbiViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(VKYCFragViewModel.class, VKYCFragViewModel_Factory.create(applicationProvider, userSessionManagerProvider, apiServiceProvider));
            bindViewModel(VKYCViewModel.class, VKYCViewModel_Factory.create(applicationProvider, userSessionManagerProvider, apiServiceProvider));
            bindViewModel(YesViewModel.class, YesViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            // Credit report by mobile number
            bindViewModel(CRMobileViewModel.class, CRMobileViewModel_Factory.create(apiDetailsServiceProvider, userSessionManagerProvider, applicationProvider));
            bindViewModel(CRQuestionnaireCibilViewModel.class, CRQuestionnaireCibilViewModel_Factory.create(apiServiceProvider, userSessionManagerProvider, applicationProvider));
            // Mandate (credit vidya)
            bindViewModel(MandateViewModel.class, () -> new MandateViewModel());
            // Personal loan
            bindViewModel(CreditReportViewModel.class, () -> new CreditReportViewModel(applicationProvider.get(), userSessionManagerProvider.get(), apiServiceProvider.get()));
            bindViewModel(OfferSelectionViewModel.class, () -> new OfferSelectionViewModel(applicationProvider.get(), userSessionManagerProvider.get(), apiServiceProvider.get()));
            bindViewModel(PLViewModel.class, () -> new PLViewModel(applicationProvider.get(), userSessionManagerProvider.get(), apiServiceProvider.get(), plConstantsProvider.get()));
            bindViewModel(PqAdditionalViewModel.class, () -> new PqAdditionalViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(ProfileInfoViewModel.class, ProfileInfoViewModelFactory.create(applicationProvider, userSessionManagerProvider, apiServiceProvider, plConstantsProvider));
            bindViewModel(ProfileViewModel.class, ServiceFactory2.create(apiServiceProvider, prefsUtilProvider, applicationProvider, plConstantsProvider));
            // Personal-loan stepper
            bindViewModel(EmailOtpViewModel.class, () -> new EmailOtpViewModel(applicationProvider.get(), prefsUtilProvider.get(), apiServiceProvider.get()));
            bindViewModel(HealthDeclarationViewModel.class, () -> new HealthDeclarationViewModel(applicationProvider.get(), prefsUtilProvider.get(), apiServiceProvider.get()));
            bindViewModel(LoanDetailsViewModel.class, () -> new LoanDetailsViewModel(apiServiceProvider.get(), prefsUtilProvider.get(), applicationProvider.get()));
            bindViewModel(PQInsuranceViewModel.class, () -> new PQInsuranceViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(PqDocPickupConfirmViewModel.class, () -> new PqDocPickupConfirmViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(PqDocPickupOnHoldViewModel.class, () -> new PqDocPickupOnHoldViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(LoanViewModel.class, () -> new LoanViewModel(applicationProvider.get()));
            bindViewModel(NomineeViewModel.class, () -> new NomineeViewModel(applicationProvider.get()));
            bindViewModel(PqAdditionalRepositoryImpl.class, PqAdditionalRepositoryFactory.create(applicationProvider, userSessionManagerProvider, apiServiceProvider));
            bindViewModel(PqPerfiosViewModel.class, () -> new PqPerfiosViewModel(applicationProvider.get()));
            bindViewModel(PqLoanDetailViewModel.class, () -> new PqLoanDetailViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(PqLoanViewModel.class, () -> new PqLoanViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(ReferenceDetailsViewModel.class, () -> new ReferenceDetailsViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            bindViewModel(StepperViewModel.class, () -> new StepperViewModel(apiServiceProvider.get(), userSessionManagerProvider.get(), applicationProvider.get()));
            // Pre-qualified loan journey
            bindViewModel(PLSharedViewModel.class, PLSharedViewModel_Factory.create(applicationProvider, apiServiceProvider, userSessionManagerProvider));
            bindViewModel(ProfileViewModel2.class, () -> new ProfileViewModel2());
            // Gold loan
            bindViewModel(GoldLoanViewModel.class, () -> new GoldLoanViewModel(applicationProvider.get(), userSessionManagerProvider.get(), apiServiceProvider.get(), goldLoanConstantsProvider.get()));
            bindViewModel(ProfileRevampViewModel.class, () -> new ProfileRevampViewModel(applicationProvider.get(), prefsUtilProvider.get(), apiServiceProvider.get(), goldLoanConstantsProvider.get()));
            // Digital gold
            bindViewModel(BankFormViewModel.class, DependencyFactory.create(applicationProvider, apiServiceProvider, userSessionManagerProvider));
            bindViewModel(GiftCardsViewModel.class, () -> new GiftCardsViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(GoldDashboardViewModel.class, () -> new GoldDashboardViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(ILBuyGoldViewModel.class, () -> new ILBuyGoldViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(ILGShortFormViewModel.class, () -> new ILGShortFormViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(ILGoldGiftFraGViewModel.class, () -> new ILGoldGiftFraGViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            bindViewModel(TransactionHistoryViewModel.class, () -> new TransactionHistoryViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            // Jackpot (rewards)
            bindViewModel(DrawHistoryViewModel.class, () -> new DrawHistoryViewModel());
            bindViewModel(JackpotBaseViewModel.class, AppInitializerFactory.create(applicationProvider, apiServiceProvider, userSessionManagerProvider));
            bindViewModel(WinningAnimationViewModel.class, () -> new WinningAnimationViewModel(applicationProvider.get(), apiServiceProvider.get(), userSessionManagerProvider.get()));
            // Rewards and engagement
            bindViewModel(RnEViewModel.class, () -> new RnEViewModel(applicationProvider.get(), apiServiceProvider.get(), prefsUtilProvider.get()));
            // EMI calculator
            bindViewModel(EmiCalcViewModel.class, () -> new EmiCalcViewModel());
            bindViewModel(EmiDetailViewModel.class, () -> new EmiDetailViewModel());
            bindViewModel(EmiHistoryViewModel.class, () -> new EmiHistoryViewModel(emiCalDaoProvider.get()));
            bindViewModel(EmiViewModel.class, () -> new EmiViewModel());
            // Document upload
            bindViewModel(DocUploadViewModel.class, () -> new DocUploadViewModel(applicationProvider.get(), apiDetailsServiceProvider.get()));
        }

        /** One injector per activity and fragment that asks for injection. */
        private void initializeAndroidInjectors() {
            // Splash (splash)
            // SplashActivity
            bind(SplashActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });

            // Onboarding (onBoarding)
            // OnBoardingActivity
            bind(OnBoardingActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
            });

            // Login (login)
            // LoginActivity
            bind(LoginActivity.class, instance -> {
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.userSession = userSessionManagerProvider.get();
            });
            // LoginFrag
            bind(LoginFrag.class, instance -> {
                LoginFragmentInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                LoginFragmentInjector.injectUserSession(instance, prefsUtilProvider.get());
                LoginFragmentInjector.injectPreferences(instance, viewModelFactoryProvider.get());
            });
            // OTPFragment
            bind(OTPFragment.class, instance -> {
                OTPFragmentMembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                OTPFragmentMembersInjector.injectPreferences(instance, userSessionManagerProvider.get());
                OTPFragmentMembersInjector.injectViewModelFactory(instance, viewModelProviderFactoryProvider.get());
            });

            // Home (HomeRevamp)
            // FragCreditCardNew
            bind(FragCreditCardNew.class, FragCreditCardNew_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelProviderFactoryProvider));
            // HomeActivityNew
            bind(HomeActivityNew.class, HomeActivityNew_MembersInjector.create(dispatchingAndroidInjectorProvider, stringProvider, userSessionManagerProvider, networkClientProvider, viewModelProviderFactoryProvider));
            // HomeFragmentKt
            bind(HomeFragmentKt.class, HomeFragmentKt_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelProviderFactoryProvider));

            // Application tracker (applicationTrackerNew)
            // ATHomeFragment
            bind(ATHomeFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setHomeHelper(remoteConfigManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setNavigator(apiServiceProvider.get());
            });
            // ApplicationTrackerActivity
            bind(ApplicationTrackerActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setConfig(configManager2Provider.get());
            });

            // Credit-card stepper (ccStepper)
            // AmexAdditionalFormFrag
            bind(AmexAdditionalFormFrag.class, AmexAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, componentServicesProvider, viewModelProviderFactoryProvider, applicationProvider));
            // CCCardListFormFrag
            bind(CCCardListFormFrag.class, CCCardListFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // CCCibilQuestionnaireFragment
            bind(CCCibilQuestionnaireFragment.class, CCCibilQuestionnaireFragment_MembersInjector.create(userSessionManagerProvider, dispatchingAndroidInjectorProvider, viewModelFactoryProvider));
            // CCExperianQuestionnaireFragment
            bind(CCExperianQuestionnaireFragment.class, CCExperianQuestionnaireFragment_MembersInjector.create(userSessionManagerProvider, dispatchingAndroidInjectorProvider, viewModelFactoryProvider));
            // CCOfficeDetailFormFrag
            bind(CCOfficeDetailFormFrag.class, CCOfficeDetailFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // CCPanFormFrag
            bind(CCPanFormFrag.class, instance -> {
                CCPanFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, componentServicesProvider, applicationProvider, viewModelProviderFactoryProvider).injectMembers(instance);
                instance.setFirebaseHelper(remoteConfigManagerProvider.get());
            });
            // CCPersonalDetailsFormFrag
            bind(CCPersonalDetailsFormFrag.class, CCPersonalDetailsFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider, applicationProvider, componentServicesProvider));
            // CCProductHighlightFrag
            bind(CCProductHighlightFrag.class, CCProductHighlightFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // CCShortFormFragment
            bind(CCShortFormFragment.class, CCShortFormFragment_MembersInjector.create(userSessionManagerProvider, componentServicesProvider, networkClientProvider, applicationProvider, dispatchingAndroidInjectorProvider, viewModelProviderFactoryProvider));
            // CCStepperActivity
            bind(CCStepperActivity.class, CCStepperActivity_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // CCThanksPage
            bind(CCThanksPage.class, CCThanksPage_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, componentServicesProvider, applicationProvider, viewModelProviderFactoryProvider));
            // CitiAdditionalFormFrag
            bind(CitiAdditionalFormFrag.class, CitiAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, componentServicesProvider, networkClientProvider, applicationProvider, viewModelProviderFactoryProvider));
            // FragCCStepper
            bind(FragCCStepper.class, FragCCStepper_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelFactoryProvider));
            // HdfcAdditionalFormFrag
            bind(HdfcAdditionalFormFrag.class, HdfcAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelProviderFactoryProvider, componentServicesProvider, networkClientProvider, applicationProvider));
            // IDBAdditionalInfoFrag
            bind(IDBAdditionalInfoFrag.class, IDBAdditionalInfoFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelFactoryProvider, componentServicesProvider, networkClientProvider, applicationProvider));
            // IciciAdditionalFormFrag
            bind(IciciAdditionalFormFrag.class, IciciAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // KotakAdditionalFormFrag
            bind(KotakAdditionalFormFrag.class, KotakAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // RBLAdditionalFormFrag
            bind(RBLAdditionalFormFrag.class, RBLAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, userSessionManagerProvider, viewModelProviderFactoryProvider));
            // SCBAdditionalFormFrag
            bind(SCBAdditionalFormFrag.class, SCBAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, componentServicesProvider, networkClientProvider, userSessionManagerProvider, applicationProvider, viewModelProviderFactoryProvider));
            // SbiAdditionalFormFrag
            bind(SbiAdditionalFormFrag.class, SbiAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelFactoryProvider, componentServicesProvider, networkClientProvider, applicationProvider));
            // VKYCActivity
            bind(VKYCActivity.class, VKYCActivity_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelProviderFactoryProvider, userSessionManagerProvider));
            // VKycFragment
            bind(VKycFragment.class, VKycFragment_MembersInjector.create(dispatchingAndroidInjectorProvider, viewModelFactoryProvider));
            // YesAdditionalFormFrag
            bind(YesAdditionalFormFrag.class, YesAdditionalFormFrag_MembersInjector.create(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelFactoryProvider));

            // Credit card (new forms) (newCC)
            // CreditCardActivity (unnamed), the host of these forms
            bind(CreditCardActivity.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
            });
            // FragAdditionalInfoCiti
            bind(FragAdditionalInfoCiti.class, instance -> {
                instance.uiHelper = networkClientProvider.get();
                instance.application = applicationProvider.get();
                instance.androidInjectorProvider = dispatchingAndroidInjectorProvider.get();
                instance.pinCodeLoader = componentServicesProvider.get();
            });
            // FragAdditionalInfoHdfc
            bind(FragAdditionalInfoHdfc.class, instance -> {
                instance.androidInjector = dispatchingAndroidInjectorProvider.get();
                instance.application = applicationProvider.get();
                instance.networkClient = networkClientProvider.get();
                instance.componentServices = componentServicesProvider.get();
            });
            // FragAdditionalInfoSBI
            bind(FragAdditionalInfoSBI.class, instance -> {
                AdditionalInfoSbiInjector.injectApplication(instance, applicationProvider.get());
                AdditionalInfoSbiInjector.injectSessionManager(instance, componentServicesProvider.get());
                AdditionalInfoSbiInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                AdditionalInfoSbiInjector.injectRepository(instance, networkClientProvider.get());
            });
            // FragCCPANForm
            bind(FragCCPANForm.class, instance -> {
                FragCCPANFormMembersInjector.injectApplication(instance, applicationProvider.get());
                FragCCPANFormMembersInjector.injectDataSource(instance, componentServicesProvider.get());
                FragCCPANFormMembersInjector.injectChildInjector(instance, dispatchingAndroidInjectorProvider.get());
                FragCCPANFormMembersInjector.injectRepository(instance, networkClientProvider.get());
            });
            // FragCCShortFormNew
            bind(FragCCShortFormNew.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.application = applicationProvider.get();
                instance.viewModelFactory = componentServicesProvider.get();
                instance.sessionManager = networkClientProvider.get();
            });

            // Credit report (creditReport)
            // CRActivity
            bind(CRActivity.class, instance -> {
                instance.userPrefs = userSessionManagerProvider.get();
                instance.injector = dispatchingAndroidInjectorProvider.get();
            });

            // Credit report by mobile number (mobilenumberCr)
            // FragAdditionalCR
            bind(FragAdditionalCR.class, instance -> {
                instance.dispatchingAndroidInjector = dispatchingAndroidInjectorProvider.get();
                instance.userPrefs = userSessionManagerProvider.get();
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
            });
            // FragAdditionalSuccessfulCR
            bind(FragAdditionalSuccessfulCR.class, instance -> {
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
                instance.dispatchingInjector = dispatchingAndroidInjectorProvider.get();
            });
            // FragMobileCR
            bind(FragMobileCR.class, instance -> {
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
                instance.dispatchingInjector = dispatchingAndroidInjectorProvider.get();
            });
            // FragQuestionnaireCibil
            bind(FragQuestionnaireCibil.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
            // FragQuestionnaireMobile
            bind(FragQuestionnaireMobile.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
                instance.crSourceHelper = userSessionManagerProvider.get();
            });

            // Mandate (credit vidya) (creditVidya)
            // MandateWebViewActivity
            bind(MandateWebViewActivity.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.prefsUtil = userSessionManagerProvider.get();
            });

            // Personal loan mandate (pl)
            // MandateWebViewHtmlActivity
            bind(MandateWebViewHtmlActivity.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setViewModelFactory(userSessionManagerProvider.get());
            });

            // Personal loan (plRevamp)
            // CibilQuestionnaireFragment
            bind(CibilQuestionnaireFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setUserSession(prefsUtilProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });
            // ExperianQuestionnaireFragment
            bind(ExperianQuestionnaireFragment.class, instance -> {
                instance.setPlConstants(plConstantsProvider.get());
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });
            // PLActivity
            bind(PLActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProviderFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
            });
            // PLAdditionalDetailsFragment
            bind(PLAdditionalDetailsFragment.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // PLEmploymentInfoFragment
            bind(PLEmploymentInfoFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
                instance.setComponentServices(componentServicesProvider.get());
                instance.setApplication(applicationProvider.get());
            });
            // PLGeneralInfoFragment
            bind(PLGeneralInfoFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
            });
            // PLShortFormFragment
            bind(PLShortFormFragment.class, instance -> {
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
            });
            // PLLenderListFragment
            bind(PLLenderListFragment.class, instance -> {
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
            });
            // PLThankYouFragment
            bind(PLThankYouFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setPlConstants(plConstantsProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });

            // Personal loan (old form) (NewPL)
            // FragPLBankSalary
            bind(FragPLBankSalary.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.viewModelFactory = componentServicesProvider.get();
                instance.application = applicationProvider.get();
            });

            // Personal-loan stepper (plStepper)
            // DocPickupOnHoldFrag
            bind(DocPickupOnHoldFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });
            // DocPickupSuccessfulFrag
            bind(DocPickupSuccessfulFrag.class, instance -> {
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
            });
            // PQEmiSelectionFrag
            bind(PQEmiSelectionFrag.class, instance -> {
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // PQFinalLoanOfferScreenFrag
            bind(PQFinalLoanOfferScreenFrag.class, instance -> {
                instance.setHelper(userSessionManagerProvider.get());
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
            // PQInsuranceDetailsFrag
            bind(PQInsuranceDetailsFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setInsuranceHelper(userSessionManagerProvider.get());
            });
            // PqAdditionalDetailsStepFrag
            bind(PqAdditionalDetailsStepFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
            });
            // PqEmailOTPFragment
            bind(PqEmailOTPFragment.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setSessionManager(userSessionManagerProvider.get());
            });
            // PqHealthDeclarationFrag
            bind(PqHealthDeclarationFrag.class, instance -> {
                instance.setDispatchAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setUserSessionManager(userSessionManagerProvider.get());
            });
            // PqLoanDetailsFaircentFrag
            bind(PqLoanDetailsFaircentFrag.class, instance -> {
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setUserSessionManager(userSessionManagerProvider.get());
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
            });
            // PqLoanDetailsFormFrag
            bind(PqLoanDetailsFormFrag.class, instance -> {
                instance.setDispatchingInjector(dispatchingAndroidInjectorProvider.get());
                instance.setUserSession(prefsUtilProvider.get());
                instance.viewModelFactory = viewModelFactoryProvider.get();
            });
            // PqLoanSelectionFormFrag
            bind(PqLoanSelectionFormFrag.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.userSession = prefsUtilProvider.get();
                instance.dataHelper = viewModelFactoryProvider.get();
            });
            // PqNomineeDetailsFrag
            bind(PqNomineeDetailsFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });
            // PqOfficeEmailVerifiFrag
            bind(PqOfficeEmailVerifiFrag.class, instance -> {
                instance.dispatchingAndroidInjector = dispatchingAndroidInjectorProvider.get();
                instance.userPrefs = userSessionManagerProvider.get();
                instance.viewModelFactory = viewModelFactoryProvider.get();
            });
            // PqOfficeEmailVerifyUsingOtpFrag
            bind(PqOfficeEmailVerifyUsingOtpFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.userPrefs = userSessionManagerProvider.get();
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });
            // PqPaySenseLoanDetailsFormFrag
            bind(PqPaySenseLoanDetailsFormFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // PqPerfiosLoadDataFragment
            bind(PqPerfiosLoadDataFragment.class, instance -> {
                instance.setInjector(dispatchingAndroidInjectorProvider.get());
                instance.setDataStore(userSessionManagerProvider.get());
                instance.setPrefs(viewModelProviderFactoryProvider.get());
            });
            // PqReferenceDetailsFrag
            bind(PqReferenceDetailsFrag.class, instance -> {
                PqReferenceDetailsFragMembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                PqReferenceDetailsFragMembersInjector.injectPreferences(instance, userSessionManagerProvider.get());
                PqReferenceDetailsFragMembersInjector.injectViewModelFactory(instance, viewModelProviderFactoryProvider.get());
            });
            // PqScheduleAppointmentFrag
            bind(PqScheduleAppointmentFrag.class, instance -> {
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.loanDetails = prefsUtilProvider.get();
                instance.appSession = viewModelFactoryProvider.get();
            });
            // StepperActivity
            bind(StepperActivity.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });

            // Pre-qualified loan journey (pqJourney)
            // PqAdditionalDetailsFormFrag
            bind(PqAdditionalDetailsFormFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // PqPanFormFrag
            bind(PqPanFormFrag.class, instance -> {
                instance.userPrefs = userSessionManagerProvider.get();
                instance.dispatchingInjector = dispatchingAndroidInjectorProvider.get();
            });
            // PqPersonalDetailsFormFrag
            bind(PqPersonalDetailsFormFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
            // PqReferenceDetailsFormFrag
            bind(PqReferenceDetailsFormFrag.class, instance -> {
                PqReferenceDetailsFormInjector.injectPreferences(instance, viewModelProviderFactoryProvider.get());
                PqReferenceDetailsFormInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                PqReferenceDetailsFormInjector.injectFactory(instance, userSessionManagerProvider.get());
            });
            // PqShortFormFrag
            bind(PqShortFormFrag.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
            });

            // Gold loan (goldLoan)
            // GLEndFragment
            bind(GLEndFragment.class, EndFragmentMembersInjector.create(goldLoanConstantsProvider, applicationProvider, dispatchingAndroidInjectorProvider));
            // GLShortFormFragment
            bind(GLShortFormFragment.class, instance -> {
                instance.setDispatchingAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelFactoryModule(viewModelProviderFactoryProvider.get());
                instance.setComponentServices(componentServicesProvider.get());
                instance.setEventTracker(networkClientProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setGlConstants(goldLoanConstantsProvider.get());
            });
            // GLThankYouFragment
            bind(GLThankYouFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setPlConstants(goldLoanConstantsProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
            // GoldLoanActivity
            bind(GoldLoanActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setGlConstant(goldLoanConstantsProvider.get());
            });

            // Digital gold (digitalGold)
            // DigitalGoldActivity
            bind(DigitalGoldActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setConfigManager(remoteConfigManagerProvider.get());
            });
            // ILSellGoldFragment
            bind(ILSellGoldFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // ILBuyGoldFragment
            bind(ILBuyGoldFragment.class, instance -> {
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setUserSessionManager(userSessionManagerProvider.get());
                instance.setComponentServices(componentServicesProvider.get());
            });
            // IlGoldAllGiftCardsFragment
            bind(IlGoldAllGiftCardsFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setApplication(applicationProvider.get());
            });
            // IlGoldBankFormFragment
            bind(IlGoldBankFormFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.resourceHelper = remoteConfigManagerProvider.get();
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setIlServices(apiServiceProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.dataHelper = componentServicesProvider.get();
            });
            // IlGoldDashboardFragment
            bind(IlGoldDashboardFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setDataManager(userSessionManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setRemoteConfigManager(remoteConfigManagerProvider.get());
            });
            // IlGoldGiftFragment
            bind(IlGoldGiftFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setSessionManager(sessionManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setConfigRepository(remoteConfigManagerProvider.get());
            });
            // IlGoldLandingFragment
            bind(IlGoldLandingFragment.class, instance -> {
                IlGoldLandingFragment_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                IlGoldLandingFragment_MembersInjector.injectApplication(instance, applicationProvider.get());
                IlGoldLandingFragment_MembersInjector.injectHandler(instance, componentServicesProvider.get());
                IlGoldLandingFragment_MembersInjector.injectNetworkLoader(instance, remoteConfigManagerProvider.get());
                IlGoldLandingFragment_MembersInjector.injectPrefsUtil(instance, userSessionManagerProvider.get());
                IlGoldLandingFragment_MembersInjector.injectViewModelProvidersFactory(instance, viewModelProviderFactoryProvider.get());
            });
            // IlGoldShortFormFragment
            bind(IlGoldShortFormFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setFirebaseHelper(remoteConfigManagerProvider.get());
                instance.setBottomSheetHelper(componentServicesProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
            // IlGoldVaultFragment
            bind(IlGoldVaultFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setHelper(userSessionManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setNetworkHelper(componentServicesProvider.get());
            });
            // IlGoldViewAllGiftCardsFragment
            bind(IlGoldViewAllGiftCardsFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setNetworkHelper(componentServicesProvider.get());
                instance.setAnalyticsTracker(userSessionManagerProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setDialogHelper(remoteConfigManagerProvider.get());
            });

            // Jackpot (rewards) (Jackpot)
            // DrawHistoryFragment
            bind(DrawHistoryFragment.class, instance -> {
                instance.setAppComponent(componentServicesProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setNavigator(remoteConfigManagerProvider.get());
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // JackpotActivity
            bind(JackpotActivity.class, instance -> {
                JackpotActivityMembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                JackpotActivityMembersInjector.injectPrefs(instance, userSessionManagerProvider.get());
                JackpotActivityMembersInjector.injectViewModelProvidersFactory(instance, viewModelFactoryProvider.get());
            });
            // JackpotDashboard
            bind(JackpotDashboard.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
            });
            // WinningAnimationFragment
            bind(WinningAnimationFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setApplication(applicationProvider.get());
                instance.setAnimationHelper(remoteConfigManagerProvider.get());
                instance.setUserSessionManager(userSessionManagerProvider.get());
            });

            // Rewards and engagement (newRnE)
            // MainRnEActivity
            bind(MainRnEActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.setSharedPreferencesHelper(remoteConfigManagerProvider.get());
            });
            // RnEHomeFragment
            bind(RnEHomeFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
                instance.setPrefsUtil(userSessionManagerProvider.get());
                instance.componentServices = componentServicesProvider.get();
                instance.application = applicationProvider.get();
                instance.setFirebaseHelper(remoteConfigManagerProvider.get());
            });
            // RnEShortformFragment
            bind(RnEShortformFragment.class, instance -> {
                instance.setViewModelProvidersFactory(viewModelFactoryProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.dialogHelper = componentServicesProvider.get();
                instance.application = applicationProvider.get();
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setFirebaseHelper(configManager2Provider.get());
            });

            // EMI calculator (emiCal)
            // EmiCalActivity
            bind(EmiCalActivity.class, instance -> {
                instance.dispatchingInjector = dispatchingAndroidInjectorProvider.get();
                instance.viewModelFactory = viewModelFactoryProvider.get();
                instance.dataFactory = prefsUtilProvider.get();
            });
            // FragEmiCalHistoryDelete
            bind(FragEmiCalHistoryDelete.class, instance -> {
                FragEmiCalHistoryDeleteMembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
                FragEmiCalHistoryDeleteMembersInjector.injectPrefsUtil(instance, userSessionManagerProvider.get());
                FragEmiCalHistoryDeleteMembersInjector.injectFactory(instance, viewModelProviderFactoryProvider.get());
            });
            // FragEmiCalcHistory
            bind(FragEmiCalcHistory.class, instance -> {
                instance.viewModelFactory = viewModelProviderFactoryProvider.get();
                instance.injector = dispatchingAndroidInjectorProvider.get();
                instance.injectorFactory = userSessionManagerProvider.get();
            });
            // FragEmiCalcNew
            bind(FragEmiCalcNew.class, instance -> {
                FragEmiCalcNewInjector.injectFirstDependency(instance, userSessionManagerProvider.get());
                FragEmiCalcNewInjector.injectSecondDependency(instance, viewModelProviderFactoryProvider.get());
                FragEmiCalcNewInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
            });
            // FragEmiDetailPage
            bind(FragEmiDetailPage.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setPrefsUtil(prefsUtilProvider.get());
                instance.setViewModelFactory(viewModelFactoryProvider.get());
            });

            // Document upload (docupload)
            // GenericDocListFragment
            bind(GenericDocListFragment.class, instance -> {
                instance.setViewModelProviderFactory(viewModelProviderFactoryProvider.get());
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
            });
            // GenericDocUploadActivity
            bind(GenericDocUploadActivity.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProviderFactory(viewModelProviderFactoryProvider.get());
            });
            // PreviewFragment
            bind(PreviewFragment.class, instance -> {
                instance.setAndroidInjector(dispatchingAndroidInjectorProvider.get());
                instance.setViewModelProvidersFactory(viewModelProviderFactoryProvider.get());
            });
        }

        private <T> void bind(Class<T> type, MembersInjector<T> membersInjector) {
            androidInjectorFactories.put(type, () -> new SubcomponentFactory<>(membersInjector));
        }

        private <T extends ViewModel> void bindViewModel(Class<T> type, javax.inject.Provider<T> provider) {
            viewModels.put(type, provider::get);
        }

        private ClassInitializer<?>[] viewModelInitializers() {
            List<ClassInitializer<?>> initializers = new ArrayList<>();
            for (Map.Entry<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> entry : viewModels.entrySet()) {
                initializers.add(initializer(entry.getKey(), entry.getValue()));
            }
            return initializers.toArray(new ClassInitializer<?>[0]);
        }

        private static <T extends ViewModel> ClassInitializer<T> initializer(
                Class<T> type, javax.inject.Provider<ViewModel> provider) {
            return new ClassInitializer<>(type, extras -> type.cast(provider.get()));
        }

        @Override
        public void inject(ZSBaseApplication instance) {
            injectZSBaseApplication(instance);
        }

        private ZSBaseApplication injectZSBaseApplication(ZSBaseApplication instance) {
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
            ZSBaseApplicationInjector.injectSessionManager(instance, imageLoaderProvider.get());
            return instance;
        }
    }
}
