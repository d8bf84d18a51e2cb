package com.zallevan.fridgenotes.widget

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.runComposition
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidget
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetConfigureActivity
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetEntryPoint
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetKeys
import com.zallevan.fridgenotes.start.click
import com.zallevan.fridgenotes.start.text
import com.zallevan.fridgenotes.start.waitForText
import com.zallevan.fridgenotes.storeSignedIn
import dagger.hilt.android.EntryPointAccessors
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 10's widget jobs: pick a fridge for it, see its items, tick one, tap to open the fridge. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val app get() = EntryPointAccessors.fromApplication(context, FridgeNotesWidgetEntryPoint::class.java)
    private lateinit var token: String
    private lateinit var homeId: String
    private lateinit var milkId: String

    private fun idOf(json: String) = Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]

    @Before
    fun signedInWithAFridgeHoldingAnOpenItemAndFourDoneOnes() {
        token = stub.signIn("+989121234567", "Avery")
        homeId = idOf(stub.call("POST", "families", token, """{"name":"Home Fridge"}"""))
        milkId = idOf(stub.call("POST", "families/$homeId/items", token, """{"text":"Milk"}"""))
        for (done in listOf("Eggs", "Jam", "Tea", "Rice")) {
            val id = idOf(stub.call("POST", "families/$homeId/items", token, """{"text":"$done"}"""))
            stub.call("PUT", "families/$homeId/items/$id/done", token, """{"isDone":true}""")
        }
        storeSignedIn(token)
        // The app has shown this fridge before, so its items are in the local store the widget reads.
        runBlocking { app.itemRepository().syncItems(homeId) }
    }

    @Test
    fun configuringStoresTheChosenFridgeAndTheWidgetListsItsOpenItemsFirst() {
        stub.call("POST", "families", token, """{"name":"Cabin"}""")
        // The home screen has placed widget 1 and asks the app to configure it.
        val configure = Intent(context, FridgeNotesWidgetConfigureActivity::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
        ActivityScenario.launchActivityForResult<FridgeNotesWidgetConfigureActivity>(configure).use { scenario ->
            compose.waitForText("Cabin", 30_000)
            compose.click("Home Fridge")
            // It saves off the main thread, then sets its result and finishes on it.
            compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); runCatching { scenario.result }.isSuccess }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            assertEquals(1, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        }
        // The open item, then no more than three done ones; the badge counts the open ones.
        val shown = widgetTexts(1) { it.size == 10 }
        assertEquals(listOf("FRIDGE NOTE", "Home Fridge", "1 left", "Milk"), shown.take(4))
        assertEquals(3, shown.count { it == "✓" })
    }

    @Test
    fun aTickOnAWidgetRowMarksTheItemDoneAndItsChangeReachesTheServer() {
        showOnWidget(2, homeId, "Home Fridge")
        tapFirstRow(2)

        // The callback queues the tick; once the queue is sent (by the app's worker, or here) the stand-in has it.
        compose.waitUntil(10_000) {
            runBlocking { app.itemRepository().syncPending(homeId) }
            Json.parseToJsonElement(stub.call("GET", "families/$homeId/items?includeDone=true", token)).jsonArray
                .any { it.jsonObject.getValue("id").jsonPrimitive.content == milkId && it.jsonObject.getValue("isDone").jsonPrimitive.boolean }
        }
        assertTrue(runBlocking { app.itemDao().getItemById(milkId)!!.isDone })
        assertTrue("0 left" in widgetTexts(2) { "0 left" in it })
    }

    @Test
    fun aTapOnTheWidgetOpensItsFridgeAboveTheList() {
        showOnWidget(3, homeId, "Home Fridge")
        ActivityScenario.launch<MainActivity>(tapIntent(3)).use { scenario ->
            compose.waitForText("Milk", 30_000)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText(text(R.string.family_list_title), 30_000)
        }
    }

    /** The configure activity's lookup: a widget id from the host becomes Glance's id for it. */
    private fun glanceId(widgetId: Int): GlanceId =
        GlanceAppWidgetManager(context).getGlanceIdBy(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))!!

    /** Stores a fridge for a widget as the configure activity does. */
    private fun showOnWidget(widgetId: Int, familyId: String, name: String) = runBlocking {
        updateAppWidgetState(context, glanceId(widgetId)) {
            it[FridgeNotesWidgetKeys.familyIdKey] = familyId
            it[FridgeNotesWidgetKeys.familyNameKey] = name
        }
    }

    /**
     * The widget's texts as a home screen shows them. Its items reach it from the local store after its first
     * frame, so this follows its frames until one is [done] (or 10 s pass) and returns the last one.
     */
    @OptIn(ExperimentalGlanceApi::class)
    private fun widgetTexts(widgetId: Int, done: (List<String>) -> Boolean): List<String> {
        var shown = emptyList<String>()
        runBlocking {
            withTimeoutOrNull(10_000) {
                FridgeNotesWidget().runComposition(context, glanceId(widgetId))
                    .first { views ->
                        shown = texts(views.apply(context, FrameLayout(context))) + found(views, RemoteViews.RemoteCollectionItems::class.java).flatMap { rows ->
                            (0 until rows.itemCount).flatMap { texts(rows.getItemView(it).apply(context, FrameLayout(context))) }
                        }
                        done(shown)
                    }
            }
        }
        return shown
    }

    /**
     * A tap on the first row's tick as a home screen makes it: the list's PendingIntent template, filled in with
     * the row's own intent, starts Glance's trampoline, which hands the tick to its callback receiver.
     */
    @OptIn(ExperimentalGlanceApi::class)
    private fun tapFirstRow(widgetId: Int) {
        val views = runBlocking {
            FridgeNotesWidget().runComposition(context, glanceId(widgetId)).first { found(it, RemoteViews.RemoteCollectionItems::class.java).isNotEmpty() }
        }
        val template = found(views, PendingIntent::class.java).single { shadowOf(it).savedIntent.component == null }
        val row = found(views, RemoteViews.RemoteCollectionItems::class.java).single().getItemView(0)
        template.send(context, 0, found(row, Intent::class.java).first())
        ActivityScenario.launch<Activity>(shadowOf(context as Application).nextStartedActivity).close()
    }

    /** The intent a tap on the widget's card starts. */
    private fun tapIntent(widgetId: Int): Intent {
        val card = runBlocking { FridgeNotesWidget().compose(context, glanceId(widgetId)) }
        clickable(card.apply(context, FrameLayout(context)))!!.performClick()
        return shadowOf(context as Application).nextStartedActivity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    /** What RemoteViews hold inside their actions, as a host reads them: a list's rows, its click template, a row's intent. */
    private fun <T> found(node: Any?, type: Class<T>, seen: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())): List<T> =
        when {
            node == null || !seen.add(node) -> emptyList()
            type.isInstance(node) -> listOf(type.cast(node))
            node is Iterable<*> -> node.flatMap { found(it, type, seen) }
            node.javaClass.name.startsWith(RemoteViews::class.java.name) -> generateSequence<Class<*>>(node.javaClass) { it.superclass }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                .flatMap { field -> found(runCatching { field.isAccessible = true; field.get(node) }.getOrNull(), type, seen) }
                .toList()
            else -> emptyList()
        }
}
