/*
 * Declares the Dagger component tree rooted at SingletonC. Each nested XCBuilderModule names one
 * subcomponent through subcomponents= and @Binds its Builder to the matching Hilt builder
 * interface, and whichever component installs that module becomes the parent. The chain is
 * SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC,
 * ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. A child is built from its
 * parent's builder binding, so the parent must exist first, and each child sees its ancestors'
 * bindings. The entry-point interfaces on each component are how Hilt's managers reach those
 * builders and injectors.
 */
package com.zallevan.fridgenotes;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.zallevan.fridgenotes.core.push.FridgeNotesMessagingService_GeneratedInjector;
import com.zallevan.fridgenotes.core.sync.SyncWorker_HiltModule;
import com.zallevan.fridgenotes.di.DatabaseModule;
import com.zallevan.fridgenotes.di.NetworkModule;
import com.zallevan.fridgenotes.di.RepositoryModule;
import com.zallevan.fridgenotes.feature.auth.AuthViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.createfamily.CreateFamilyViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.editfamily.EditFamilyViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.familydetail.FamilyDetailViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.familyinfo.FamilyInfoViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.familylist.FamilyListViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.intro.IntroViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.onboarding.OnboardingViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.profile.ProfileViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.settings.SettingsViewModel_HiltModules;
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetConfigureActivity_GeneratedInjector;
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetEntryPoint;
import com.zallevan.fridgenotes.feature.widget.WidgetRefreshWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Namespace holder only; all meaning lies in the nested modules and component classes.
 */
public final class FridgeNotesApp_HiltComponents {
  /**
   * Private so the holder is never instantiated.
   */
  private FridgeNotesApp_HiltComponents() {
  }

  /**
   * Installed by FragmentC, which makes ViewWithFragmentC a child of the fragment component and
   * gives views inside fragments access to fragment-scoped bindings.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Code asking for the generic ViewWithFragmentComponentBuilder receives this subcomponent's
     * builder; Dagger supplies the implementation, so the method has no body.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Adds nothing of its own; its methods come from the extended Hilt builder interface, and with
     * no modules ViewWithFragmentC exposes only bindings inherited from FragmentC and above.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so each FragmentC is a child of an activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Binds the generic FragmentComponentBuilder to FragmentC's builder, the type handed out
     * through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.FragmentComponentBuilder
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * FragmentC installs ViewWithFragmentCBuilderModule and implements
     * ViewWithFragmentComponentBuilderEntryPoint, so views attached to a fragment get their
     * component from here, while FragmentEntryPoint supplies the fragment's default view model
     * factory.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so ViewC is a child of the activity component, not of FragmentC; views
   * outside a fragment use this branch.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Supplies ViewC's builder wherever a ViewComponentBuilder is requested, as through
     * ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ViewComponentBuilder
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewC has no modules and shares the ViewScoped annotation with ViewWithFragmentC, although
     * the two sit under different parents.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so view models are built beside the
   * activity component and cannot see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelC's builder to the ViewModelComponentBuilder type that Hilt's view model
     * factory uses to build the component holding a view model's bindings.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ViewModelComponentBuilder
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.BindsModule.class,
          CreateFamilyViewModel_HiltModules.BindsModule.class,
          EditFamilyViewModel_HiltModules.BindsModule.class,
          FamilyDetailViewModel_HiltModules.BindsModule.class,
          FamilyInfoViewModel_HiltModules.BindsModule.class,
          FamilyListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IntroViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelC installs each feature's BindsModule, which puts that view model into the
    // @HiltViewModelMap multibinding exposed by ViewModelFactoriesEntryPoint; the eleven entries
    // here match the eleven KeyModule entries in ActivityRetainedC, e.g. MainViewModel appears in
    // both, so the two lists stay in step.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is built beneath a retained component that
   * outlives configuration changes.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Provides ActivityC's builder as ActivityComponentBuilder, returned through
     * ActivityRetainedC's ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ActivityComponentBuilder
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, FridgeNotesWidgetConfigureActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // ActivityC implements the injectors for MainActivity and FridgeNotesWidgetConfigureActivity,
    // so both activities are field-injected from an activity component; its modules add fragment
    // and view builders and the activity-level default view model factories.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed by SingletonC, placing the retained component directly under the application root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Reached through SingletonC's ActivityRetainedComponentBuilderEntryPoint.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.KeyModule.class,
          CreateFamilyViewModel_HiltModules.KeyModule.class,
          EditFamilyViewModel_HiltModules.KeyModule.class,
          FamilyDetailViewModel_HiltModules.KeyModule.class,
          FamilyInfoViewModel_HiltModules.KeyModule.class,
          FamilyListViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          IntroViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // ActivityRetainedC holds the KeyModules that mark which classes are Hilt view models, plus
    // the saved-state and lifecycle modules; because ViewModelC is its child, those bindings are
    // visible to view models.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed by SingletonC, so services get components directly under the application root, with
   * no activity in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Reached through ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * @see dagger.hilt.android.internal.builders.ServiceComponentBuilder
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements FridgeNotesMessagingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * ServiceC only adds the injector for FridgeNotesMessagingService; having no modules, the
     * service gets singleton-level bindings such as those from the network and repository modules.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component: its modules provide the application context, database, network, repositories,
   * the worker factory and the SyncWorker and WidgetRefreshWorker bindings. Carrying both jakarta
   * and javax Singleton lets bindings scoped with either annotation live here, and
   * FridgeNotesWidgetEntryPoint lets widget code pull singleton dependencies directly.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          SyncWorker_HiltModule.class,
          WidgetRefreshWorker_HiltModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements FridgeNotesApp_GeneratedInjector, FridgeNotesWidgetEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
