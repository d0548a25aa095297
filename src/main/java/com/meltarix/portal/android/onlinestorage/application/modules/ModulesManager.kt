/*
 * Wires the file module, an account manager holding it and a FileHostApi over that manager, then
 * starts them through initModulesManager.
 */
package com.meltarix.portal.android.onlinestorage.application.modules

import android.app.Application
import android.content.Context

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController
import com.meltarix.portal.android.onlinestorage.application.data.AppDataCleaner
import com.meltarix.portal.android.onlinestorage.modules.FileModule

class ModulesManager(
    appContext: Context,
    oAuth2LoginController: OAuth2LoginController,
    appDataCleaner: AppDataCleaner
) {
    val fileModule: ModuleApi = FileModule(false)
    /**
     * Declared after fileModule because property initializers run in order and this manager
     * receives the already-built module.
     */
    val accountManager: HostAccountManager =
        HostAccountManager(appContext, fileModule, oAuth2LoginController, appDataCleaner)
    val hostApi: FileHostApi = FileHostApi(appContext, accountManager)

    fun initModulesManager(context: Application) {
        // Accounts are read from preferences before the file module's onCreate is handed the host
        // API.
        accountManager.loadAccountsFromPrefs()
        fileModule.onCreate(context.applicationContext, hostApi, true)
    }
}
