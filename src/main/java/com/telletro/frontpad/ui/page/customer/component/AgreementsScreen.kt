/*
 * Shows a privacy-policy agreement page and a compact agreement widget, both bound to the
 * isAgreeAgreement flag in the member info cache of the model from SingletonFactory.confirmModel.
 * AgreementsScreen is a Voyager screen whose content is AgreementsPage, which stacks a back
 * button, a WebView with the policy page, and a tappable checkbox row. WidgetAgreements shows the
 * same checkbox beside text whose underlined link pushes AgreementsScreen onto the current
 * navigator. Both read the flag by collecting memberInfoCacheState and change it only through
 * updateMemberInfoCache.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.webview.WebViewCacheHolder
import com.telletro.frontpad.ui.style.CheckedIcon
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.util.log.LocalLog

/**
 * Lets the agreement page be pushed as a navigator destination; WidgetAgreements pushes a new
 * instance each time its link is tapped.
 */
class AgreementsScreen:Screen {
    @Composable
    override fun Content() {
        AgreementsPage()
    }
}

@Composable
private fun AgreementsPage() {
  val vm = SingletonFactory.confirmModel
  // Collecting the flow as state makes the checkbox icon recompose whenever the cached member info
  // is replaced.
  val memberCache = vm.memberInfoCacheState.collectAsState()
  Box(modifier = Modifier
    .fillMaxSize()
    .background(Color.White)
    .padding(start = 20.dp, top = 20.dp), contentAlignment = Alignment.TopStart
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      BackButton()

      // The factory runs only when the AndroidView first creates its view, so the page is loaded
      // then and not again on each recomposition.
      AndroidView(factory = {
        WebViewCacheHolder.getInstance(it).apply {
          val url="https://static.example/h5_resources/privacy-policy.html"
        this.loadUrl(url) }
      },
        modifier = Modifier.weight(1f).padding(vertical = 10.dp, horizontal = 0.dp)
      )


      Box(
        modifier = Modifier
          .padding(bottom = 20.dp)
          .fillMaxWidth(),
        contentAlignment = Alignment.Center
      ) {
        Row(
          modifier = Modifier.clickable {
            // The block runs with the current info as receiver and returns a copy with only the
            // flag inverted, so false becomes true and a second tap makes it false again.
            vm.updateMemberInfoCache {
              copy(isAgreeAgreement = !isAgreeAgreement)
            }
          },
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          Box(
            modifier = Modifier.size(17.dp),
            contentAlignment = Alignment.Center
          ) {
            CheckedIcon(14.dp, memberCache.value.isAgreeAgreement)
          }
          NormalText(
            modifier = Modifier.padding(start = 4.dp),
            text = stringResource(R.string.agree_privacy), fontSize = size13sp, lineHeight = 17.sp
          )
        }
      }
    }
  }
}


@Composable
fun WidgetAgreements(modifier: Modifier = Modifier) {
  val vm = SingletonFactory.confirmModel
  val memberCache = vm.memberInfoCacheState.collectAsState()
  // The navigator is null when this widget is composed outside a Voyager Navigator, and the link
  // then only logs.
  val navigator=LocalNavigator.current
  // A tap anywhere on the row flips the flag, the same way AgreementsPage does.
  Row(modifier = modifier.clickable {
    vm.updateMemberInfoCache {
      copy(isAgreeAgreement = !isAgreeAgreement)
    }
  }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
    Box(Modifier.size(17.dp), contentAlignment = Alignment.Center) {
      CheckedIcon(14.dp, memberCache.value.isAgreeAgreement)
    }
    Text(
      text = buildAnnotatedString {
        withStyle(SpanStyle(color = colorBlack)) {
          append("Agree to the ")
        }
        // Only the text appended inside this block is clickable; its handler logs the annotation
        // and opens the full policy page.
        withLink(
          LinkAnnotation.Clickable(tag = "AA") {
            LocalLog.d("AAA","WidgetAgreements: $it")
            navigator?.push(AgreementsScreen())
          }
        ) {
          withStyle(
            SpanStyle(
              color = Color(0xFF629BF2),
              textDecoration = TextDecoration.Underline
            )
          ) { append("Privacy Policy") }
        }
      },
      modifier = Modifier.padding(start = 4.dp), fontSize = size13sp,
      lineHeight = 17.sp
    )
  }
}
