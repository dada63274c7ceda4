/* JS framework bundled with the app, in its plainest form: pages opened in JsFrameWork mode get every
   file of this folder injected, then injectFinish() is called. A newer framework is downloaded as a zip. */
var JsFrameWork = { version: "0" };
