/*
 * Builds LoginPresenter instances for Dagger injection. It holds one Provider for each constructor
 * argument, and each call to get() asks every provider for a value and passes the nine results to
 * newInstance in constructor order. The static create method builds the factory from the
 * providers, and newInstance calls the constructor directly without any providers. Each get()
 * returns a new presenter, and whether presenters share dependency instances depends on what the
 * providers return.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountExtractor;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.RedirectUriParser;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  /**
   * Providers are only stored here; none of them is called until get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<HostAccountManager> hostAccountManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailAccountInfoNetworkExecutor> mailAccountInfoNetworkExecutorProvider;

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<RedirectUriParser> redirectUriParserProvider;

  private final Provider<MobsiDataDownloader> mobsiDataDownloaderProvider;

  private final Provider<TracoConsentUpdater> tracoConsentUpdaterProvider;

  private final Provider<MagicLoginAccountExtractor> magicLoginAccountExtractorProvider;

  /**
   * Parameter order matches the presenter's constructor, and create passes the providers in the
   * same order.
   */
  public LoginPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailAccountInfoNetworkExecutor> mailAccountInfoNetworkExecutorProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<RedirectUriParser> redirectUriParserProvider,
      Provider<MobsiDataDownloader> mobsiDataDownloaderProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider,
      Provider<MagicLoginAccountExtractor> magicLoginAccountExtractorProvider) {
    this.contextProvider = contextProvider;
    this.hostAccountManagerProvider = hostAccountManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailAccountInfoNetworkExecutorProvider = mailAccountInfoNetworkExecutorProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.redirectUriParserProvider = redirectUriParserProvider;
    this.mobsiDataDownloaderProvider = mobsiDataDownloaderProvider;
    this.tracoConsentUpdaterProvider = tracoConsentUpdaterProvider;
    this.magicLoginAccountExtractorProvider = magicLoginAccountExtractorProvider;
  }

  /**
   * Calls every provider once per presenter, so each new presenter receives whatever instances the
   * providers hand out at that moment.
   */
  @Override
  public LoginPresenter get() {
    return newInstance(
        contextProvider.get(),
        hostAccountManagerProvider.get(),
        rxCommandExecutorProvider.get(),
        mailAccountInfoNetworkExecutorProvider.get(),
        oAuth2LoginControllerProvider.get(),
        redirectUriParserProvider.get(),
        mobsiDataDownloaderProvider.get(),
        tracoConsentUpdaterProvider.get(),
        magicLoginAccountExtractorProvider.get());
  }

  /**
   * Static equivalent of the constructor; it takes the same nine providers in the same order.
   */
  public static LoginPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MailAccountInfoNetworkExecutor> mailAccountInfoNetworkExecutorProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<RedirectUriParser> redirectUriParserProvider,
      Provider<MobsiDataDownloader> mobsiDataDownloaderProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider,
      Provider<MagicLoginAccountExtractor> magicLoginAccountExtractorProvider) {
    return new LoginPresenter_Factory(
        contextProvider,
        hostAccountManagerProvider,
        rxCommandExecutorProvider,
        mailAccountInfoNetworkExecutorProvider,
        oAuth2LoginControllerProvider,
        redirectUriParserProvider,
        mobsiDataDownloaderProvider,
        tracoConsentUpdaterProvider,
        magicLoginAccountExtractorProvider);
  }

  /**
   * Passes its arguments straight to the constructor. Their order must match LoginPresenter's
   * constructor, which takes the context first and the magic-login extractor last, with the
   * redirect URI parser ahead of the downloader.
   */
  public static LoginPresenter newInstance(
      Context context,
      HostAccountManager hostAccountManager,
      RxCommandExecutor rxCommandExecutor,
      MailAccountInfoNetworkExecutor mailAccountInfoNetworkExecutor,
      OAuth2LoginController oAuth2LoginController,
      RedirectUriParser redirectUriParser,
      MobsiDataDownloader mobsiDataDownloader,
      TracoConsentUpdater tracoConsentUpdater,
      MagicLoginAccountExtractor magicLoginAccountExtractor) {
    return new LoginPresenter(
        context,
        hostAccountManager,
        rxCommandExecutor,
        mailAccountInfoNetworkExecutor,
        oAuth2LoginController,
        redirectUriParser,
        mobsiDataDownloader,
        tracoConsentUpdater,
        magicLoginAccountExtractor);
  }
}
