/*
 * Shows RateManager's rate dialog over this activity on every onCreate, so a recreated activity
 * shows it again.
 */
package com.lorrafen.rate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.rate.RateManager

class RateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RateManager
            .getInstance()
            .showRateDialog(this)
    }
}
