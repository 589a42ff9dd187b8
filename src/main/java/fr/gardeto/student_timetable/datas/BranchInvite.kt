/*
 * Builds a Branch short link that carries a user's id and a freshly made link id, then on success
 * hands the URL to an optional callback and opens Branch's share sheet. Everything after link
 * generation runs inside the asynchronous generateShortUrl callback, and only when no error comes
 * back, so on failure neither the callback nor the sheet runs.
 */
package fr.gardeto.student_timetable.datas

import android.app.Activity
import android.content.Context
import android.util.Log
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.SharingHelper
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle

class BranchInvite {
    companion object {
        fun shareEvent(context: Context,user_id: String,user_name: String, success_completion: ((share_url: String,link_id: String) -> Unit)?) {
            // The link id is the current Unix time in whole seconds, e.g. 12345678 ms gives
            // "12345", so two calls within the same second yield the same id.
            val linkID = (System.currentTimeMillis() / 1000).toString()
            val content_metadata = ContentMetadata()
            content_metadata.addCustomMetadata("user_id", user_id)
            content_metadata.addCustomMetadata("link_id", linkID)
            // The canonical identifier joins "user" and the id, e.g. id "42" gives "user42".
            val branchUniversalObject = BranchUniversalObject()
                .setCanonicalIdentifier("user" + user_id)
                .setTitle("Would you like to access my timetable?")
                .setContentDescription(user_name)
                .setContentMetadata(content_metadata)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
            val  linkProperties = LinkProperties()
                .setFeature("sharing_timetable")
                .addControlParameter("\$one_time_use", "0")
                .addControlParameter("type", "0")
            branchUniversalObject.generateShortUrl(context, linkProperties) { url, error ->
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: ${url}")
                    if (success_completion != null) {
                        // The callback gets the same linkID stored in the metadata, so the caller
                        // can match this link to later data.
                        success_completion(url,linkID)
                    }
                    val shareSheetStyle = ShareSheetStyle(context, "Check this out!", "I want to share this event with you!")
                        .setCopyUrlStyle(context.resources.getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(context.resources.getDrawable(android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.GMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With")
                    // The cast requires context to be an Activity; any other Context throws here,
                    // after the callback has already run.
                    branchUniversalObject.showShareSheet(context as Activity, linkProperties, shareSheetStyle,null)
                }
            }
        }
    }
}
