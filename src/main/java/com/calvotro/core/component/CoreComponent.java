/*
 * Singleton-scoped Dagger component over TlsModule. Its Builder needs a Context through setContext
 * before build(), and HttpClientProvider passes the application context.
 */
package com.calvotro.core.component;

import android.content.Context;

import com.calvotro.core.component.module.TlsModule;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = TlsModule.class)
public interface CoreComponent {

  @Component.Builder
  interface Builder {
    CoreComponent build();

    @BindsInstance
    Builder setContext(Context context);
  }
}
