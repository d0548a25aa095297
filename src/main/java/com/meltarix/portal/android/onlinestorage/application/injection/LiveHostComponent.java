/*
 * Binds the HostComponent contract to HostModule and DeveloperModule, and offers Creator.create as
 * a helper that builds the graph from a Context.
 */
package com.meltarix.portal.android.onlinestorage.application.injection;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.application.injection.module.DeveloperModule;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule;

import dagger.Component;

@Component(modules = {HostModule.class, DeveloperModule.class})
public interface LiveHostComponent extends HostComponent {

    // Non-instantiable holder. create wraps the given Context in a new HostModule, which then
    // serves it as the graph's Context binding.
    class Creator {

        private Creator() {
        }

        public static LiveHostComponent create(Context context) {
            return DaggerLiveHostComponent.builder()
                    .hostModule(new HostModule(context))
                    .developerModule(new DeveloperModule())
                    .build();
        }
    }
}
