package app.privacy

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.UserHandle

import cn.daltador.privacy_proxy.PrivacyProxyCall

import k3.p_2

/**
 * Wraps a PackageManager and forwards every call to delegate, except the calls that list packages,
 * query intents or return a PackageInfo. While PrivacyProxyCall.isAppInForeground is false, those
 * calls return an empty list or throw NameNotFoundException. Other lookups, including
 * resolveActivity, resolveService and getApplicationInfo, are never gated. Foreground state is
 * read on every call and never cached, so the same call can give different results a moment apart.
 */
class PrivacyPackageManager(val delegate: PackageManager, val ownPackage: String): PackageManager() {
    // True while the app is in the background for any package other than this app's own and webview ones.
    fun shouldHide(packageName: String) =
            !PrivacyProxyCall.isAppInForeground && packageName != ownPackage && !p_2.k0(packageName, "webview", true)
    override fun addPackageToPreferred(packageName: String) {
        delegate.addPackageToPreferred(packageName)
    }
    override fun addPermission(info: PermissionInfo): Boolean =
            delegate.addPermission(info)

    override fun addPermissionAsync(info: PermissionInfo): Boolean =
            delegate.addPermissionAsync(info)

    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
        delegate.addPreferredActivity(filter, match, set, activity)
    }

    override fun canRequestPackageInstalls(): Boolean =
            delegate.canRequestPackageInstalls()

    override fun canonicalToCurrentPackageNames(names: Array<out String>): Array<out String> {
        return delegate.canonicalToCurrentPackageNames(names)
    }

    override fun checkPermission(permName: String, pkgName: String): Int =
            delegate.checkPermission(permName, pkgName)

    override fun checkSignatures(pkg1: String, pkg2: String): Int =
            delegate.checkSignatures(pkg1, pkg2)

    override fun clearInstantAppCookie() {
        delegate.clearInstantAppCookie()
    }

    override fun clearPackagePreferredActivities(packageName: String) {
        delegate.clearPackagePreferredActivities(packageName)
    }

    override fun currentToCanonicalPackageNames(names: Array<out String>): Array<out String> {
        return delegate.currentToCanonicalPackageNames(names)
    }

    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long) {
        delegate.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        return delegate.getActivityBanner(activityName)
    }

    override fun getActivityIcon(activityName: ComponentName): Drawable =
            delegate.getActivityIcon(activityName)

    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo =
            delegate.getActivityInfo(component, flags)

    override fun getActivityLogo(activityName: ComponentName): Drawable? =
            delegate.getActivityLogo(activityName)

    override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> =
            delegate.getAllPermissionGroups(flags)

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? =
            delegate.getApplicationBanner(info)

    override fun getApplicationEnabledSetting(packageName: String): Int =
            delegate.getApplicationEnabledSetting(packageName)

    override fun getApplicationIcon(info: ApplicationInfo): Drawable =
            delegate.getApplicationIcon(info)

    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
            delegate.getApplicationInfo(packageName, flags)


    override fun getApplicationLabel(info: ApplicationInfo): CharSequence =
            delegate.getApplicationLabel(info)

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? =
            delegate.getApplicationLogo(info)

    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? =
            delegate.getChangedPackages(sequenceNumber)

    override fun getComponentEnabledSetting(componentName: ComponentName): Int =
            delegate.getComponentEnabledSetting(componentName)

    override fun getDefaultActivityIcon(): Drawable =
            delegate.getDefaultActivityIcon()

    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? =
            delegate.getDrawable(packageName, resid, appInfo)

    override fun getInstalledApplications(flags: Int): List<ApplicationInfo> {
        // Returns an empty list rather than throwing, because callers of list queries expect an
        // empty result to be possible. In the background this looks like a device with nothing
        // installed, including this app itself.
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        // The Int-flag overload goes through PrivacyProxyCall.Proxy, while the typed-flag overload
        // below calls delegate directly. Whatever Proxy adds applies only to the Int-flag path.
        return PrivacyProxyCall.Proxy.getInstalledApplications(delegate, flags)
    }

    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        // Same background rule as getInstalledApplications. Both list calls must be gated, or one
        // of them could be used to enumerate packages while the other returns nothing.
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.getInstalledPackages(delegate, flags)
    }

    override fun getInstallerPackageName(packageName: String): String? =
            delegate.getInstallerPackageName(packageName)

    override fun getInstantAppCookie(): ByteArray =
            delegate.getInstantAppCookie()

    override fun getInstantAppCookieMaxBytes(): Int =
            delegate.getInstantAppCookieMaxBytes()


    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo =
            delegate.getInstrumentationInfo(className, flags)

    override fun getLaunchIntentForPackage(packageName: String): Intent? =
            delegate.getLaunchIntentForPackage(packageName)

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? =
            delegate.getLeanbackLaunchIntentForPackage(packageName)

    override fun getNameForUid(uid: Int): String? =
            delegate.getNameForUid(uid)


    override fun getPackageGids(packageName: String): IntArray =
            delegate.getPackageGids(packageName)

    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        // Throws the same exception the platform uses for an uninstalled package, so callers
        // handle a hidden package exactly like a missing one. The check runs before delegate is
        // called, so no system lookup happens for a hidden name.
        if (shouldHide(packageName)) throw NameNotFoundException(packageName)
        return PrivacyProxyCall.Proxy.getPackageInfo(delegate, packageName, flags)
    }


    override fun getPackageInstaller(): PackageInstaller =
            delegate.getPackageInstaller()

    override fun getPackageUid(packageName: String, flags: Int): Int =
            delegate.getPackageUid(packageName, flags)

    override fun getPackagesForUid(uid: Int): Array<out String>? =
            delegate.getPackagesForUid(uid)

    override fun getPackagesHoldingPermissions(permissions: Array<out String>, flags: Int): List<PackageInfo> {
        // This query also reveals which packages exist, so it is gated like the installed-package
        // lists. It goes to delegate directly, not through Proxy.
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getPackagesHoldingPermissions(permissions, flags)
    }

    override fun getPermissionGroupInfo(name: String, flags: Int): PermissionGroupInfo =
            delegate.getPermissionGroupInfo(name, flags)

    override fun getPermissionInfo(name: String, flags: Int): PermissionInfo =
            delegate.getPermissionInfo(name, flags)

    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int =
            delegate.getPreferredActivities(outFilters, outActivities, packageName)

    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> =
            delegate.getPreferredPackages(flags)

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo =
            delegate.getProviderInfo(component, flags)

    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo =
            delegate.getReceiverInfo(component, flags)

    override fun getResourcesForActivity(activityName: ComponentName): Resources =
            delegate.getResourcesForActivity(activityName)

    override fun getResourcesForApplication(app: ApplicationInfo): Resources =
            delegate.getResourcesForApplication(app)

    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo =
            delegate.getServiceInfo(component, flags)

    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> =
            delegate.getSharedLibraries(flags)

    override fun getSystemAvailableFeatures(): Array<out FeatureInfo> =
            delegate.getSystemAvailableFeatures()

    override fun getSystemSharedLibraryNames(): Array<out String>? =
            delegate.getSystemSharedLibraryNames()

    override fun getText(packageName: String, resid: Int, applicationInfo: ApplicationInfo?): CharSequence? =
            delegate.getText(packageName, resid, applicationInfo)

    override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?, density: Int): Drawable =
            delegate.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, density)

    override fun getUserBadgedIcon(drawable: Drawable, user: UserHandle): Drawable =
            delegate.getUserBadgedIcon(drawable, user)

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence =
            delegate.getUserBadgedLabel(label, user)

    override fun getXml(packageName: String, resid: Int, appInfo: ApplicationInfo?): XmlResourceParser? =
            delegate.getXml(packageName, resid, appInfo)

    override fun hasSystemFeature(name: String): Boolean =
            delegate.hasSystemFeature(name)

    override fun isInstantApp(): Boolean =
            delegate.isInstantApp

    override fun isPermissionRevokedByPolicy(permName: String, pkgName: String): Boolean =
            delegate.isPermissionRevokedByPolicy(permName, pkgName)

    override fun isSafeMode(): Boolean =
            delegate.isSafeMode

    override fun queryBroadcastReceivers(intent: Intent, flags: Int): List<ResolveInfo> {
        // Receiver, provider and service queries return other apps' components, so each is gated
        // on foreground state even though none of them goes through Proxy.
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryBroadcastReceivers(intent, flags)
    }

    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> =
            delegate.queryContentProviders(processName, uid, flags)

    override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> =
            delegate.queryInstrumentation(targetPackage, flags)

    override fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        // Goes through Proxy like the other Int-flag list queries. An empty result in the
        // background means no activity matches, not that the intent is malformed.
        return PrivacyProxyCall.Proxy.queryIntentActivities(delegate, intent, flags)
    }

    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent>?, intent: Intent, flags: Int): List<ResolveInfo> {
        // caller and specifics are passed on unchanged, and may be null. The gate applies before
        // any of them is looked at.
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.queryIntentActivityOptions(delegate, caller, specifics, intent, flags)
    }

    override fun queryIntentContentProviders(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentContentProviders(intent, flags)
    }

    override fun queryIntentServices(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentServices(intent, flags)
    }

    override fun queryPermissionsByGroup(group: String?, flags: Int): MutableList<PermissionInfo> =
            delegate.queryPermissionsByGroup(group, flags)

    override fun removePackageFromPreferred(packageName: String) {
        delegate.removePackageFromPreferred(packageName)
    }

    override fun removePermission(name: String) {
        delegate.removePermission(name)
    }

    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? =
            delegate.resolveActivity(intent, flags)

    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? =
            delegate.resolveContentProvider(authority, flags)

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? =
            delegate.resolveService(intent, flags)

    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        delegate.setApplicationCategoryHint(packageName, categoryHint)
    }

    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        delegate.setApplicationEnabledSetting(packageName, newState, flags)
    }

    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) {
        delegate.setComponentEnabledSetting(componentName, newState, flags)
    }

    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        delegate.setInstallerPackageName(targetPackage, installerPackageName)
    }

    override fun updateInstantAppCookie(cookie: ByteArray?) {
        delegate.updateInstantAppCookie(cookie)
    }

    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        delegate.verifyPendingInstall(id, verificationCode)
    }

    override fun checkSignatures(uid1: Int, uid2: Int): Int =
            delegate.checkSignatures(uid1, uid2)

    override fun getActivityBanner(intent: Intent): Drawable? =
            delegate.getActivityBanner(intent)

    override fun getActivityIcon(intent: Intent): Drawable =
            delegate.getActivityIcon(intent)

    override fun getActivityInfo(component: ComponentName, flags: ComponentInfoFlags): ActivityInfo =
            delegate.getActivityInfo(component, flags)

    override fun getActivityLogo(intent: Intent): Drawable? =
            delegate.getActivityLogo(intent)

    override fun getApplicationBanner(packageName: String): Drawable? =
            delegate.getApplicationBanner(packageName)

    override fun getApplicationIcon(packageName: String): Drawable =
            delegate.getApplicationIcon(packageName)

    override fun getApplicationInfo(packageName: String, flags: ApplicationInfoFlags): ApplicationInfo =
        delegate.getApplicationInfo(packageName, flags)

    override fun getApplicationLogo(packageName: String): Drawable? =
            delegate.getApplicationLogo(packageName)

    override fun getPackageGids(packageName: String, flags: Int): IntArray =
            delegate.getPackageGids(packageName, flags)

    override fun getProviderInfo(component: ComponentName, flags: ComponentInfoFlags): ProviderInfo =
            delegate.getProviderInfo(component, flags)

    override fun getReceiverInfo(component: ComponentName, flags: ComponentInfoFlags): ActivityInfo =
            delegate.getReceiverInfo(component, flags)

    override fun getResourcesForApplication(packageName: String): Resources =
            delegate.getResourcesForApplication(packageName)

    override fun getServiceInfo(component: ComponentName, flags: ComponentInfoFlags): ServiceInfo =
            delegate.getServiceInfo(component, flags)

    override fun hasSystemFeature(name: String, version: Int): Boolean =
            delegate.hasSystemFeature(name, version)

    override fun isInstantApp(packageName: String): Boolean =
            delegate.isInstantApp(packageName)

    override fun resolveActivity(intent: Intent, flags: ResolveInfoFlags): ResolveInfo? =
            delegate.resolveActivity(intent, flags)

    override fun resolveService(intent: Intent, flags: ResolveInfoFlags): ResolveInfo? =
            delegate.resolveService(intent, flags)

    /**
     * The typed-flag overloads keep the same foreground rule as their Int counterparts. A change
     * to one overload of a call needs the matching change in the other, or the result would depend
     * on which flags type the caller used.
     */
    override fun getInstalledApplications(flags: ApplicationInfoFlags): List<ApplicationInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getInstalledApplications(flags)
    }

    override fun getInstalledPackages(flags: PackageInfoFlags): List<PackageInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getInstalledPackages(flags)
    }

    /**
     * Hides exactly the same names as the Int-flag getPackageInfo, but skips Proxy and calls
     * delegate directly.
     */
    override fun getPackageInfo(packageName: String, flags: PackageInfoFlags): PackageInfo {
        if (shouldHide(packageName)) throw NameNotFoundException(packageName)
        return delegate.getPackageInfo(packageName, flags)
    }


    override fun queryBroadcastReceivers(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryBroadcastReceivers(intent, flags)
    }


    override fun queryIntentActivities(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentActivities(intent, flags)
    }

    override fun queryIntentContentProviders(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentContentProviders(intent, flags)
    }

    override fun queryIntentServices(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentServices(intent, flags)
    }

    /**
     * The hide decision uses only versionedPackage.packageName. The same exemptions apply whatever
     * version is requested, and the exception names the package without the version.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        if (shouldHide(versionedPackage.packageName)) throw NameNotFoundException(versionedPackage.packageName)
        return PrivacyProxyCall.Proxy.getPackageInfo(delegate, versionedPackage, flags)
    }

    /**
     * Typed-flag counterpart of the VersionedPackage lookup. It applies the same shouldHide rule
     * and then calls delegate directly instead of going through Proxy.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: PackageInfoFlags): PackageInfo {
        if (shouldHide(versionedPackage.packageName)) throw NameNotFoundException(versionedPackage.packageName)
        return delegate.getPackageInfo(versionedPackage, flags)
    }
}
