/*
 * Runs the whole app end to end under Robolectric, with native graphics on a portrait screen. The
 * app talks to an in-process order server and a CloudServer loaded from a JSON file, and is driven
 * through AppHost by finding and tapping visible texts. The helpers build on each other:
 * connectAndStart points HttpHelper at the cloud and connects by host IP, startKioskDineIn and
 * startAtTableA1 reach the menu, and submitDumplings and the terminal helpers carry an order to
 * payment. Results are read from the servers' private fields by reflection and from
 * SingletonFactory's models. After every test both servers stop and releaseAppStatics runs, so app
 * state does not leak into the next test.
 */
package com.telletro.frontpad.ui.page.order

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import cloudserver.CloudServer
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.google.gson.JsonObject
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.R
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.BannerSettingVo
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.transfer.http.HttpConstants
import com.telletro.frontpad.transfer.netty.startOrderServer
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.page.order.home.diningPeopleCount
import com.telletro.frontpad.util.payment1.GoSDKCreatorKotlin
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.payment1.PlatformType
import com.telletro.frontpad.util.payment1.codepay.CodePayUnionSdk
import gosdkcloud.GoSdkCloud
import java.io.File
import java.net.URL
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date
import orderserver.OrderServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server: OrderServer = startOrderServer()
    private val cloud = CloudServer(Path.of("stubs/cloudserver/cloud.json"), HttpConstants.HOST_IP).apply { start("127.0.0.1", 0) }
    /**
     * Windows are drawn into this 1080 by 1920 bitmap, which the banner test also samples for
     * pixel colour.
     */
    private val frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)

    @After
    fun stopServers() {
        server.stop()
        cloud.stop()
        releaseAppStatics()
    }

    private fun tapExact(text: String) {
        // Matches the text exactly and takes the last match when several texts are equal. If none
        // matches, last throws.
        val hit = AppHost.texts().last { it.text == text }
        AppHost.tap(hit.root, hit.x, hit.y)
    }

    /**
     * Polls every 200 ms until done holds or ms has passed, then checks one final time, so a
     * condition met during the last wait still counts. The default is 30 s.
     */
    private fun waitFor(ms: Long = 30000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) AppHost.waitMs(200)
        return done()
    }

    /** Waits for a visible text that contains [text]; Compose lays out on draw here, so the windows are drawn first. */
    private fun waitFor(text: String) = waitFor {
        AppHost.windows().forEach { it.draw(Canvas(frame)) }
        AppHost.texts().any { it.text.contains(text) }
    }

    private fun tapWhenShown(text: String) {
        // The text doubles as the assertion message, so a timeout names what never appeared.
        assertTrue(text, waitFor(text))
        AppHost.tapText(text)
    }

    /**
     * Reads the order server's private orders map by reflection. Its values are the submitted
     * orders, and tests that read fields cast them to JsonObject.
     */
    @Suppress("UNCHECKED_CAST")
    private fun orders() = OrderServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(server) as Map<String, Any>

    private fun connectAndStart(onAdPage: () -> Unit = {}) {
        // Both HTTP base URLs point at the cloud server's chosen port. They are set before launch
        // so the app starts with them.
        HttpHelper.apiBaseUrl = "http://127.0.0.1:${cloud.port()}/"
        HttpHelper.orderBaseUrl = HttpHelper.apiBaseUrl
        AppHost.launch()
        assertTrue(waitFor("connect button"))
        // Each character of the host IP is tapped as its own key, matched exactly.
        HttpConstants.HOST_IP.forEach { tapExact(it.toString()) }
        AppHost.tapText("connect button")
        assertTrue(waitFor("Order ad start label"))
        // Runs while the ad page is showing and before it is left, for tests that must pair a
        // device, open settings or check the banner there.
        onAdPage()
        tapWhenShown("Order ad start label")
    }

    private fun addDumplings() {
        tapWhenShown("Pork Dumplings")
        tapWhenShown("Spend add to cart")
    }

    private fun startKioskDineIn() {
        // Saves kiosk mode with an empty visitorInfoTypes list. The number-plate test keeps its
        // saved types and has to pass through name and phone entry.
        SPTools.saveSetting(context, SPTools.getSetting(context).copy(useScene = UseScene.KIOSK, visitorInfoTypes = emptyList()))
        connectAndStart()
        tapWhenShown("Dine in")
    }

    /** Dumplings in the cart, submitted past the upsell step. */
    private fun submitDumplings() {
        addDumplings()
        tapWhenShown("Cart")
        tapWhenShown("Submit order")
        assertTrue(waitFor("Milk Tea +4.50"))
        tapWhenShown("完成")
    }

    /** A kiosk customer orders dumplings to dine in and pays them with a 15% tip on the PAX terminal at [ip]. */
    private fun payDumplingsOnPax(ip: String) {
        // The saved device list holds only this terminal.
        SPTools.savePayDevice(context, listOf(PaymentDevice(PaymentDevice.PAX_S300, ip, "")))
        startKioskDineIn()
        submitDumplings()
        tapWhenShown("15%")
    }

    /**
     * A sale of [cents] on the PAX terminal at [ip], which takes it from the test card's funds ($1,000 a terminal); the
     * host's frames run while it waits, as the app's answers come through the main looper.
     */
    private fun chargeOnPax(ip: String, cents: Long): CardResultBean? {
        val answers = mutableListOf<CardResultBean?>()
        // PayCardCommonUtils is bound to the terminal at ip before toPay is called.
        PayCardCommonUtils.init(context, ip, PlatformType.PAX.value)
        // The reference is "pre" followed by the amount in cents, so charges of different amounts
        // carry different references. The tip argument is 0.
        PayCardCommonUtils.toPay("pre$cents", context, "", "", cents, 0, null, false, object : PayCardCommonUtils.PayCardCommonCallback() {
            override fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) { answers += cardResult }
        })
        assertTrue(waitFor { answers.isNotEmpty() })
        // single fails if the terminal answered more than once.
        return answers.single()
    }

    @Test
    fun aKioskOrderIsPaidOnTheTerminalSentToTheOrderServerPrintedAndItsLogsUploaded() {
        // The reported available memory is 1 GiB (1 shl 30 bytes) against a threshold of 1 MiB (1
        // shl 20 bytes).
        val memory = ActivityManager.MemoryInfo().apply { availMem = 1L shl 30; threshold = 1L shl 20 }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        payDumplingsOnPax("127.0.0.1")
        val receipt = File(context.filesDir, "printer/receipt.txt")
        // The receipt file and the order arrive separately, so the test waits for both together.
        assertTrue(waitFor { receipt.exists() && orders().isNotEmpty() })
        val order = orders().values.single().toString()
        assertTrue(order.contains("\"name\":\"Pork Dumplings\""))
        assertTrue(order.contains("\"tipPrice\":\"1.13\""))
        // The pay time is compared only to the day, in MM-dd-yyyy format, using the test machine's
        // clock.
        val payTime = "Pay time:" + SimpleDateFormat("MM-dd-yyyy").format(Date())
        assertTrue(receipt.readText().let { it.contains("Corner Noodle House") && it.contains("#1001") && it.contains(payTime) })
        assertEquals(listOf("Free milk tea over \$20"), SingletonFactory.orderModel.spendFreesAvailableListState.value?.map { it.enName })
        // The log uploader sends what is stored every 20 s to the configured cloud.
        assertTrue(waitFor(45_000) { URL("http://127.0.0.1:${cloud.port()}/common/station/log").readText().contains("SendToServer end.") })
    }

    /** The order server pushes a void (1020 type 2): the pad answers code 1 for a sale of its PAX terminal, 0 for an unknown id. */
    @Test
    fun aVoidPushedByTheOrderServerIsAnsweredWithTheTerminalsResult() {
        connectAndStart()
        val sale = chargeOnPax("10.8.1.3", 500)!!
        // crossResponses holds the pad's answers to pushed messages. The list is read again on
        // every poll.
        val answers = OrderServer::class.java.getDeclaredField("crossResponses").apply { isAccessible = true }.get(server) as List<*>
        for ((id, code) in listOf(sale.transId to 1, "unknown" to 0)) {
            // A push of type 1020 carries JSON whose requestContent is itself a JSON string, which
            // is why its quotes are escaped.
            server.push(1020, """{"type":2,"msgId":"$id","requestContent":"{\"originTransId\":\"$id\"}"}""")
            assertTrue(waitFor { answers.any { "\"msgId\":\"$id\"" in it.toString() && "\"executeResponse\":{\"code\":$code" in it.toString() } })
        }
    }

    @Test
    fun aVoidPushedForAPaymentTypeWithoutAVoidIsAnsweredWithAFailure() {
        connectAndStart()
        val answers = OrderServer::class.java.getDeclaredField("crossResponses").apply { isAccessible = true }.get(server) as List<*>
        // Here requestContent also carries paymentPlatformType 4. The answer expected for that id
        // is code 0.
        server.push(1020, """{"type":2,"msgId":"idtech-1","requestContent":"{\"originTransId\":\"idtech-1\",\"paymentPlatformType\":4}"}""")
        assertTrue(waitFor { answers.any { "\"msgId\":\"idtech-1\"" in it.toString() && "\"executeResponse\":{\"code\":0" in it.toString() } })
    }

    @Test
    fun aCodePayTerminalAllowedThroughThePairPopUpTakesTheKioskPaymentAndTheOrderServerGetsItPaid() {
        SPTools.saveSetting(context, SPTools.getSetting(context).copy(useScene = UseScene.KIOSK, visitorInfoTypes = emptyList()))
        connectAndStart {
            // askToPair is retried until the pair server exists and returns true. Until then
            // mPairServer is null and the safe call yields null, which is not true.
            assertTrue(waitFor { CodePayUnionSdk.mPairServer?.askToPair("P5L-0001", "127.0.0.1") == true })
            tapWhenShown("CodePay pair allow")
        }
        tapWhenShown("Dine in")
        submitDumplings()
        tapWhenShown("15%")
        assertTrue(waitFor { orders().isNotEmpty() })
        val order = orders().values.single().toString()
        // The whole order text is the assertion message. The check requires platform type 3 and a
        // payTime field.
        assertTrue(order, order.contains("\"paymentPlatformType\":3") && order.contains("\"payTime\""))
    }

    @Test
    fun aKioskOrderIsPaidWithTheCardPresentedToThePlatform2ReaderAndSentToTheOrderServerWithItsTip() {
        val sdkCloud = GoSdkCloud(Path.of("stubs/gosdkcloud/gosdk-cloud.json")).apply { start("127.0.0.1", 0) }
        // Both properties are set before the app launches. The finally block clears them and nulls
        // GoSDKCreatorKotlin's private goSdk field, so the next test builds a fresh SDK.
        System.setProperty("gosdk.api.url", sdkCloud.baseUrl())
        System.setProperty("frontpad.gosdk.token", "merchant-token")
        SPTools.savePayDevice(context, listOf(PaymentDevice(PaymentDevice.Clover, paymentPlatformType = PlatformType.CLOVER.value)))
        try {
            startKioskDineIn()
            submitDumplings()
            tapWhenShown("15%")
            // The reader prompt has to be showing before presentCard is called.
            assertTrue(waitFor("INSERT_OR_TAP_CARD"))
            AppHost.presentCard()
            assertTrue(waitFor { orders().isNotEmpty() })
            val order = orders().values.single() as JsonObject
            val record = order["paymentRecordList"].asJsonArray.single().asJsonObject
            // Status 1, card price 7.56, tip 1.13 and transaction id P000000000001 are compared as
            // one list, so a failure shows all four values.
            assertEquals(listOf(1, "7.56", "1.13", "P000000000001"), listOf(order["paymentStatus"].asInt) + listOf("cardPrice", "tipPrice", "transId").map { record[it].asString })
        } finally {
            PayCardCommonUtils.deleteCardPaymentDevice()
            GoSDKCreatorKotlin::class.java.getDeclaredField("goSdk").apply { isAccessible = true }.set(GoSDKCreatorKotlin, null)
            sdkCloud.stop()
            listOf("gosdk.api.url", "frontpad.gosdk.token").forEach(System::clearProperty)
        }
    }

    @Test
    fun aPartialApprovalIsRefundedInFullShowsThePartialPageAndSendsNoOrder() {
        // This charge of 99,500 cents, or $995, leaves $5 of the card's $1,000 on this terminal,
        // which is less than the dumpling order with its tip.
        chargeOnPax("10.8.1.1", 99_500)
        payDumplingsOnPax("10.8.1.1")
        assertTrue(waitFor(context.getString(R.string.prompt_not_enough_balance)))
        assertTrue(orders().isEmpty())
        assertFalse(File(context.filesDir, "printer/receipt.txt").exists())
        // The $5.00 taken in part, tip included, went back to the card, which pays $5.00 again in full.
        assertTrue(chargeOnPax("10.8.1.1", 500)!!.isPayComplete())
    }

    @Test
    fun aDeclinedCardShowsWhyAndSendsNoOrder() {
        // A charge of 100,000 cents, the full $1,000, leaves the card with nothing for the kiosk
        // payment.
        chargeOnPax("10.8.1.2", 100_000)
        payDumplingsOnPax("10.8.1.2")
        assertTrue(waitFor("000100: DECLINE"))
        assertTrue(orders().isEmpty())
    }

    @Test
    fun aLetterTypedIntoTheCustomTipIsRefusedAndTheTypedAmountIsPaid() {
        SPTools.savePayDevice(context, listOf(PaymentDevice(PaymentDevice.PAX_S300, "10.8.1.3", "")))
        startKioskDineIn()
        submitDumplings()
        tapWhenShown("Custom")
        assertTrue(waitFor("Custom tip amount"))
        // The assertion expects only the later 5 to count, which gives a tip of 5.00.
        AppHost.type("a5")
        AppHost.type("5")
        tapWhenShown("Confirm")
        assertTrue(waitFor { orders().isNotEmpty() })
        val record = (orders().values.single() as JsonObject)["paymentRecordList"].asJsonArray.single().asJsonObject
        assertEquals("5.00", record["tipPrice"].asString)
    }

    @Test
    fun theNumberPlateStepFollowsVisitorInfoWhenTheOrderLocatorIsSetForDineIn() {
        // Number tags are enabled for dine-in, and visitorInfoTypes keeps its saved value, so name
        // and phone are asked before the number-plate step.
        SPTools.saveSetting(context, SPTools.getSetting(context).copy(useScene = UseScene.KIOSK, numberTagTypes = listOf(DineMethod.DINE_IN)))
        connectAndStart()
        tapWhenShown("Dine in")
        submitDumplings()
        tapWhenShown("Please enter your name")
        AppHost.type("Ada")
        tapWhenShown("Please enter phone number")
        AppHost.type("2125550100")
        tapWhenShown("Submit")
        tapWhenShown("Join member skip")
        assertTrue(waitFor(context.getString(R.string.grab_an_ol_and_enter_number)))
    }

    @Test
    fun theKioskHomeShowsTheSpendFreeActivityWhoseMilkTeaIsAddedFreeOnceTheCartReachesItsThresholdAndLeavesBelowIt() {
        startKioskDineIn()
        val cart = SingletonFactory.orderModel.shoppingCartInfoState
        // Worked case, with noodles at $10 against the $20 threshold: one order of noodles shows
        // 50% progress, and two show 100%.
        for (progress in listOf("50%", "100%")) {
            tapWhenShown("Vegetable Noodles")
            tapWhenShown("Spend add to cart")
            tapWhenShown("Free milk tea over \$20")
            assertTrue(waitFor(progress))
            AppHost.tapText("Spend add to cart")
            AppHost.waitMs(1000)
            // Below the threshold the free item's button does nothing; a tap outside the dialog closes it.
            if (progress == "50%") {
                assertFalse(cart.value.goodsInfoList.any { it.isSpendFree() })
                AppHost.tap(AppHost.windows().last(), 1000f, 1800f)
            }
        }
        assertTrue(waitFor("In cart"))
        val free = cart.value.goodsInfoList.single { it.isSpendFree() }
        assertEquals("Milk Tea", free.goodsEntity.name)
        // A signum of 0 means the free tea's price after discount is exactly zero.
        assertEquals(0, free.getTotalPriceAfterDiscount().signum())
        // The noodles card's minus takes the subtotal to $10.00: the tea leaves the cart with a toast.
        AppHost.tap(AppHost.windows().last(), 1000f, 1800f)
        // These coordinates are tapped on the last window after the dialog has been closed.
        AppHost.tap(AppHost.windows().last(), 541f, 377f)
        assertTrue(waitFor { cart.value.goodsInfoList.none { it.isSpendFree() } })
        assertEquals(context.getString(R.string.spend_toast_item_remove), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cartGoodsNoLongerInTheMenuLeaveTheCartWhenTheOrderServerPushesAMenuUpdate() {
        startKioskDineIn()
        addDumplings()
        // The shop JSON the server serves is edited in place, so the next menu fetch no longer has
        // the Sides category.
        val shop = OrderServer::class.java.getDeclaredField("shop").apply { isAccessible = true }.get(server) as JsonObject
        shop.getAsJsonArray("categories").removeAll { it.asJsonObject["name"].asString == "Sides" }
        // The 1010 push tells the pad the menu changed, and push returns 1 here. The cart must
        // then empty, since its only goods were the dumplings.
        assertEquals(1, server.push(1010, "null"))
        assertTrue(waitFor { SingletonFactory.orderModel.shoppingCartInfoState.value.isEmpty })
    }

    private fun startAtTableA1() {
        connectAndStart()
        assertTrue(waitFor("PIN"))
        "1234".forEach { tapExact(it.toString()) }
        tapWhenShown("A1")
        tapWhenShown("Bind table next")
        tapWhenShown("Confirm")
    }

    @Test
    fun aPadOrderForTheTableIsSentToTheOrderServerWithoutPayAndListedWithItsTime() {
        startAtTableA1()
        addDumplings()
        tapWhenShown("Cart")
        tapWhenShown("Submit order")
        assertTrue(waitFor { orders().isNotEmpty() })
        val order = orders().values.single().toString()
        assertTrue(order.contains("\"name\":\"Pork Dumplings\""))
        // Table A1's order carries tableId t-1. A pad order is not paid, so it has no transId.
        assertTrue(order.contains("\"tableId\":\"t-1\""))
        assertFalse(order.contains("transId"))
        tapWhenShown("Back home")
        tapWhenShown("Order ad start label")
        tapWhenShown("Select products")
        // Reaching the menu again lists the earlier order with a 12-hour time.
        assertTrue(waitFor { AppHost.texts().any { Regex("Ordered at \\d\\d:\\d\\d [AP]M").containsMatchIn(it.text) } })
    }

    @Test
    fun theCartSidebarSendsThePadOrderToTheKitchen() {
        startAtTableA1()
        addDumplings()
        // The sidebar button's text is a dollar sign followed by the model's cart total, so the
        // test builds that text to find it.
        tapWhenShown("$" + SingletonFactory.orderModel.shoppingCartInfoState.value.totalPriceAfterDiscount)
        tapWhenShown(context.getString(R.string.order_to_kitchen))
        assertTrue(waitFor { orders().isNotEmpty() })
        assertTrue(orders().values.single().toString().contains("\"name\":\"Pork Dumplings\""))
        assertTrue(waitFor(context.getString(R.string.submit_order_success)))
    }

    @Test
    fun theAyceNoticeGivesTheNumbersOfTheConfig() {
        startAtTableA1()
        // Worked case: 90 minutes, 6 items per guest with orderTotalLimitMode 2, 4 items per table
        // with cartLimitMode 1, and 15 minutes between orders, each expected as its own notice
        // text.
        server.push(1024, """{"id":"ayce-1","enabled":1,"timeLimitEnabled":1,"timeDurationMinutes":90,"orderLimitEnabled":1,"orderTotalLimitMode":2,
            "orderTotalLimitValue":6,"cartLimitEnabled":1,"cartLimitMode":1,"cartTotalOnceLimitValue":4,"cartSubmitIntervalMinutes":15}""")
        listOf("Dining time: 90 min", "Up to 6 items per guest for the meal", "Up to 4 items per table in each order", "15 min between orders")
            .forEach { assertTrue(it, waitFor(it)) }
    }

    @Test
    fun aNinetyMinuteAyceTimeLimitKeepsOrderingOpenTwoMinutesAfterTheFirstOrder() {
        startAtTableA1()
        server.push(1024, """{"id":"ayce-1","enabled":1,"timeLimitEnabled":1,"timeDurationMinutes":90}""")
        addDumplings()
        tapWhenShown("Cart")
        tapWhenShown("Submit order")
        assertTrue(waitFor { orders().isNotEmpty() })
        (orders().values.single() as JsonObject).getAsJsonObject("ext").addProperty("orderFoodTime", System.currentTimeMillis() - 120_000)
        tapWhenShown("Back home")
        tapWhenShown("Order ad start label")
        assertTrue(waitFor("01:2"))
        tapWhenShown("AYCE notice continue")
        addDumplings()
        assertTrue(waitFor { !SingletonFactory.orderModel.shoppingCartInfoState.value.isEmpty })
    }

    @Test
    fun theAyceDrinksMenuOpensWithTheStaffPinAndMilkTeaOpens() {
        startAtTableA1()
        tapWhenShown("Drinks")
        // Drinks shows a lock. The staff unlock asks for the same 4-digit PIN.
        assertTrue(waitFor("Grant menu lock"))
        tapWhenShown("Grant server unlock")
        assertTrue(waitFor("4-digit PIN"))
        "1234".forEach { tapExact(it.toString()) }
        tapWhenShown("Milk Tea")
        assertTrue(waitFor("Spend add to cart"))
    }

    @Test
    fun theAdPageShowsTheBannerImageOfTheSettings() {
        val banner = File(context.filesDir, "banner.png")
        // An 8 by 8 solid blue PNG saved in the app's files directory. Its path becomes the only
        // banner image.
        banner.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        SPTools.saveSetting(context, SPTools.getSetting(context).copy(bannerSetting = BannerSettingVo(bannerImageList = listOf(banner.path))))
        connectAndStart {
            // The last window is redrawn on every poll until the pixel at (50, 1500) turns blue.
            assertTrue(waitFor { AppHost.windows().last().draw(Canvas(frame)).let { frame.getPixel(50, 1500) == Color.BLUE } })
        }
    }

    @Test
    fun aMenuUncheckedInMenuSupportNoLongerShowsWhenOrdering() {
        SPTools.saveSetting(context, SPTools.getSetting(context).copy(useScene = UseScene.KIOSK))
        connectAndStart {
            // Opens settings from the ad page, unchecks Drinks under Menu support, confirms, and
            // returns to ordering before the ad page is left.
            RouteModel.openSetting()
            tapWhenShown("Menu support")
            tapWhenShown("Drinks")
            tapExact("Confirm")
            RouteModel.backOrder()
        }
        tapWhenShown("Dine in")
        assertTrue(waitFor("Lunch"))
        assertFalse(AppHost.texts().any { it.text.contains("Drinks") })
    }

    /**
     * Reads one entry from a private map of CloudServer by reflection. The !! fails if the key is
     * missing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cloud(field: String, key: String) = (CloudServer::class.java.getDeclaredField(field).apply { isAccessible = true }.get(cloud) as Map<String, JsonObject>)[key]!!

    /**
     * Returns the text that follows the Order total amount label. If the label is missing, indexOf
     * gives -1 and this returns the first text instead.
     */
    private fun total() = AppHost.texts().map { it.text }.let { it[it.indexOf("Order total amount") + 1] }

    /** The member logs in through the model; MemberLoginTest walks the login page. */
    private fun logInMember() = SingletonFactory.confirmModel.also { member ->
        member.updateMemberInfoCache { copy(mobile = "2125550100", ver = "550100") }
        // Mobile and ver are put in the member info cache first, then the member logs in or
        // registers. The wait ends once memberInfoState is filled.
        member.loginOrRegister({})
        assertTrue(waitFor { member.memberInfoState.value != null })
    }

    @Test
    fun aLoggedInMemberSeesPointsAndCouponsAtCheckoutAndUsingThemLowersTheTotalAndTheCloudsStock() {
        startKioskDineIn()
        repeat(3) { addDumplings() }
        logInMember()
        tapWhenShown("Cart")
        tapWhenShown("Continues")
        // Worked case: three dumplings come to $22.68. SAVE5 takes off $5.00, giving $17.68. Using
        // the 1500 points takes off $15.00, giving $2.68. Cancelling the points restores both the
        // total and the cloud balance.
        assertEquals("$22.68", total())
        tapWhenShown("Please select")
        assertTrue(waitFor("SAVE5"))
        AppHost.texts().first { it.text == "Apply" }.let { AppHost.tap(it.root, it.x, it.y) }
        assertTrue(waitFor { total() == "$17.68" })
        // Applying the coupon raises its spentStock on the cloud server to 1.
        assertEquals(1, cloud("coupons", "SAVE5").get("spentStock").asInt)
        tapWhenShown("points available")
        tapWhenShown("Use")
        assertTrue(waitFor { total() == "$2.68" })
        assertEquals("0", cloud("members", "2125550100").get("totalPoints").asString)
        tapWhenShown("pts points)")
        tapWhenShown("Cancel use")
        assertTrue(waitFor { total() == "$17.68" })
        assertEquals("1500", cloud("members", "2125550100").get("totalPoints").asString)
    }

    @Test
    fun benefitsLoadedForAnEarlierCheckoutPageShowTheirPointsOnTheNextOne() {
        startKioskDineIn()
        addDumplings()
        // The callback turns showMemberBenefits on before any checkout page opens.
        logInMember().updatePointsSettingAndCouponList { _, _ -> SingletonFactory.orderModel.showMemberBenefits(true) }
        assertTrue(waitFor { SingletonFactory.orderModel.showMemberBenefits.value })
        tapWhenShown("Cart")
        assertTrue(waitFor("Points current"))
    }

    @Test
    fun diningPeopleComeFromTheOrderThenTheTableThenTheConfirmInfo() {
        val order = OrderInfoBean().apply { customerNumber = 4 }
        val table = DinnerTableEntity().apply { tableCustomerNumber = 3 }
        // The order's customer number wins when it is set. Otherwise the table's number is used,
        // and otherwise the given fallback of 2.
        assertEquals(4, diningPeopleCount(order, table, 2))
        assertEquals(3, diningPeopleCount(OrderInfoBean(), table, 2))
        assertEquals(2, diningPeopleCount(null, DinnerTableEntity(), 2))
    }
}
