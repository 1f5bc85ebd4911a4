// Stand-in for the game's H5 page, served by OrchardServer: buttons that call the app's bridge
// ("android", JsTaskInterface) and the JavaScript functions that the app calls back.
package standin;

class GamePage {
    /**
     * refreshGame requests the relative path state, which is /game/state when the page is served
     * under /game/, and sends android.getToken() as the token header. backToGame and adClose call
     * refreshGame again, so the counts follow the app's changes.
     */
    static final String HTML = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>果园</title></head>
            <body style="background:#dff5d8;font-family:sans-serif">
            <h2>果园</h2>
            <p id="state">苹果 - 个，水滴 - g</p>
            <p>
            <button onclick="android.goUserCenter()">个人中心</button>
            <button onclick="android.goClock()">打卡</button>
            <button onclick="android.goFruitExChange()">水果兑换</button>
            <button onclick="android.openSignWater()">签到水滴</button>
            <button onclick="android.openHighWater()">高产水滴</button>
            <button onclick="android.goLoginActivity()">登录</button>
            <button onclick="android.toNativePage('orchard://wallet_forward?Login=1')">提现</button>
            <button onclick="android.toNativePage('orchard://task_list?Login=1')">任务</button>
            <button onclick="android.showRewardAd('1002')">看视频</button>
            <button onclick="android.showRewardDialog(1, 5, '')">奖励</button>
            <button onclick="android.shareBottomDialogH5('果园', '一起来种树', location.href, '')">分享</button>
            <button onclick="android.guideFinished()">完成引导</button>
            </p>
            <pre id="log"></pre>
            <script>
            function log(s) { document.getElementById('log').textContent += s + '\\n'; }
            function refreshGame() {
              var x = new XMLHttpRequest();
              x.open('GET', 'state');
              x.setRequestHeader('token', android.getToken());
              x.onload = function () { var d = JSON.parse(x.responseText).data;
                document.getElementById('state').textContent = '苹果 ' + d.apple + ' 个，水滴 ' + d.water + ' g'; };
              x.send();
            }
            function gameToBack() { log('game paused'); }
            function backToGame() { log('game resumed'); refreshGame(); }
            function adShow(id) { log('adShow ' + id); }
            function adClick(id) { log('adClick ' + id); }
            function adClose(id) { log('adClose ' + id); refreshGame(); }
            function adPlayComplete(id) { log('adPlayComplete ' + id); }
            function adFail(id) { log('adFail ' + id); }
            function progressDismiss(status) { log('progressDismiss ' + status); }
            function rewardDialogDismiss(id) { log('rewardDialogDismiss ' + id); }
            function lookVideoAd(id) { android.showRewardAd(String(id)); }
            refreshGame();
            </script>
            </body></html>
            """;

    /** A plain page for the agreements, the player show and the task pages. */
    static String page(String path) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3>"
                + "<p>果园 stand-in page.</p></body></html>";
    }
}
