package app.ads.callback

/** The plugin's init callback type (PrivacyTask takes one; no member is called). */
interface InitCallback
