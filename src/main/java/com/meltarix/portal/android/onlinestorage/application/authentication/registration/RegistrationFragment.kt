/*
 * Hosts the sign-up page in a WebView and hands the resulting credentials to AuthActivity. Views
 * are looked up in onCreateView. onViewCreated then sets up the toolbar, the WebView settings and
 * clients, and loads the page. The page reports credentials through a JavaScript interface that
 * stores them in email and password. Those fields decide the outcome. The close button finishes
 * registration only when both are non-empty and otherwise pops the back stack. Reaching the close
 * URL finishes with whatever is stored, using empty strings for nulls. Links carrying the
 * target=_blank marker open in a custom tab rather than in the WebView.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.registration

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.R
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import timber.log.Timber

class RegistrationFragment: Fragment() {

    companion object {

        @JvmStatic
        fun newInstance() = RegistrationFragment()

        const val REG_FINISHED_JAVASCRIPT_INTERFACE_NAME = "MaM_Mail_App"
        const val TARGET_BLANK_QUERY_PARAMETER = "target=_blank"

    }

    /**
     * Set only by the JavaScript interface callback, and null until the page reports credentials.
     */
    var email: String? = null
    var password: String? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_login_registration, container, false)
        findViews(layout)
        return layout
    }

    private fun findViews(layout: View) {
        webView = layout.findViewById(R.id.registration_webview)
        progressBar = layout.findViewById(R.id.progress_bar)
        toolbar = layout.findViewById(R.id.toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView is configured before loadContent so the interface and clients are in place
        // when the first page starts. Otherwise the close URL or an early credential callback
        // could be missed.
        setUpToolbar(toolbar)
        prepareWebView(webView)
        loadContent(webView)
    }

    private fun loadContent(webView: WebView) {
        // A configured URL takes precedence, and the string resource is used only when it is null.
        var url = ComponentProvider.getApplicationComponent().registrationConfig.registrationUrl
        if (url == null) {
            url = getString(R.string.signup_url)
        }

        // The X-UI-APP header is sent with this initial request only, not with navigations the
        // page makes later.
        webView.loadUrl(url, additionalHeaders)
    }

    private val additionalHeaders: Map<String, String>
        get() =  mapOf("X-UI-APP" to HeaderProvider(requireContext()).xuiAppHeader)

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView(webView: WebView) {
        val settings = webView.settings
        // JavaScript is required for the credential interface, while every form of file access is
        // switched off for pages in this view.
        settings.javaScriptEnabled = true
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowFileAccess = false
        settings.userAgentString = generateUserAgentString(settings.userAgentString)
        // The callback keeps the credentials in the fields. The breadcrumb records only whether
        // the email is empty, never the values themselves.
        webView.addJavascriptInterface(RegistrationWebInterface { credentialEmail, credentialPassword ->
            CrashInfo.addBreadcrumb(
                GenericBreadcrumb(
                "Registration credentials, username isEmpty: ${credentialEmail.isEmpty()}",
                    "ACLOUD-3110"
                )
            )
            email = credentialEmail
            password = credentialPassword
        }, REG_FINISHED_JAVASCRIPT_INTERFACE_NAME)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                updateProgress(progressBar, newProgress)
            }
        }
        webView.webViewClient = CustomWebViewClient()
    }

    private fun updateProgress(progressBar: ProgressBar, newProgress: Int) {
        // Only exactly 100 hides the bar. For example, 40 shows the bar at 40, and 100 sets it to
        // GONE.
        val active = newProgress != 100
        progressBar.progress = newProgress
        progressBar.visibility = if (active) View.VISIBLE else View.GONE
    }

    private fun setUpToolbar(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.cloud_ic_action_close)
        toolbar.title = getString(R.string.sign_up)
        toolbar.setNavigationOnClickListener { closeRegistration() }
    }

    private fun closeRegistration() {
        // TextUtils.isEmpty treats null and "" alike. If email is set but password is still null,
        // this counts as a cancel.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            onRegistrationFinished(email!!, password!!)
        } else {
            onRegistrationCanceled()
        }
    }

    private fun onRegistrationCanceled() {
        // When the fragment is detached, fragmentManager is null and nothing happens.
        fragmentManager?.popBackStack()
    }

    /**
     * The cast assumes the host is AuthActivity and throws ClassCastException for any other host.
     */
    private fun onRegistrationFinished(email: String, password: String) {
        (activity as AuthActivity).onRegistrationFinished(email, password)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }

    private fun generateUserAgentString(userAgentString: String): String {
        // Returns its input unchanged, so the WebView keeps its default user agent.
        return userAgentString
    }

    private inner class CustomWebViewClient: WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Checked on page start, so the close URL is caught as navigation begins. Its content
            // never matters.
            if (matchesCloseUri(url)) {
                Timber.d("onPageStarted: user finished the welcome screen")
                onRegistrationFinished(email ?: "", password ?: "")
            }
        }

        /**
         * This String overload and the WebResourceRequest overload below apply the same rule.
         * Returning true stops the WebView from loading the link itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (matchesTargetBlankUri(url)) {
                Timber.d("matchesTargetBlankUri %s", url)
                ComponentProvider.getApplicationComponent().customTabsLauncher
                    .launch(url, requireActivity())
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (matchesTargetBlankUri(url)) {
                Timber.d("matchesTargetBlankUri %s", request.url)
                ComponentProvider.getApplicationComponent().customTabsLauncher
                    .launch(url, requireActivity())
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        private fun matchesTargetBlankUri(url: String?): Boolean {
            // A plain substring test, so "...?a=1&target=_blank" matches wherever the marker
            // appears in the URL.
            return url != null && url.contains(TARGET_BLANK_QUERY_PARAMETER)
        }

        private fun matchesCloseUri(url: String?): Boolean {
            // A prefix test, so extra query parameters after the close action still match.
            return (url != null) && url.startsWith("https://mobileapp.action.invalid/?mobileAction=mobile:registration:close")
        }
    }
}
