package com.lorrafen.sudoku.gui.about

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

import app.consent.ConsentManager
import app.support.ZendeskSupport
import app.ui.isOpenZendesk
import com.lorrafen.sudoku.R

/**
 * About screen opened by `Navigator.openAbout`: the support entries of `app.support`
 * (help center and the user's requests) and the consent privacy settings. With
 * `extra.open.zendesk` set, the help center opens at once.
 */
open class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<View>(R.id.about_support).setOnClickListener { openSupport(ZendeskSupport.RESOLVE_TICKETS) }
        findViewById<View>(R.id.about_requests).setOnClickListener { openSupport(ZendeskSupport.RESOLVE_FEEDBACK) }
        findViewById<View>(R.id.about_privacy).setOnClickListener { ConsentManager.get().showCcpaOptions() }
        if (savedInstanceState == null && intent.isOpenZendesk()) {
            openSupport(ZendeskSupport.RESOLVE_TICKETS)
        }
    }

    private fun openSupport(requestCode: Int) {
        ZendeskSupport.getInstance().showStoragePermissionDialog(this, requestCode)
    }
}
