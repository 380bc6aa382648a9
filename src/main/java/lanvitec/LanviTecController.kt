/*
 * Joins the display operations and the campaign callbacks into one controller type.
 */
package lanvitec

internal interface LanviTecController : LanviTecDisplay, CampaignListener
