/*
 * Adds one field, campaignUrl, to the Campaign contract.
 */
package com.lorrafen.lanvitec.model

interface HtmlCampaign : Campaign {
    val campaignUrl: String
}
