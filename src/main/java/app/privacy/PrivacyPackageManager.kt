/*
 * Wraps a real PackageManager and answers every call by forwarding it to that instance, except for
 * a group of package-listing and package-lookup calls that check
 * PrivacyProxyCall.isAppInForeground first. While that flag is false, the list queries return an
 * empty list, and the getPackageInfo overloads throw NameNotFoundException for any name shouldHide
 * picks out. A caller therefore sees "nothing installed" or "not found" rather than a new kind of
 * error. While the flag is true, some of these calls go through PrivacyProxyCall.Proxy with the
 * delegate passed in, and the rest go straight to the delegate. The flag is read afresh on every
 * call, so the same query can answer differently as it changes; the class holds no state beyond
 * delegate and ownPackage.
 */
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

/**
 * Extends the abstract PackageManager directly, so it must override each abstract member; delegate
 * does the real work for all of them. ownPackage is used only inside shouldHide, where it is
 * compared by exact, case-sensitive string equality. This class keeps no copy of any answer the
 * delegate gives, so every result reflects the delegate at call time.
 */
class PrivacyPackageManager(val delegate: PackageManager, val ownPackage: String): PackageManager() {
    // True while the app is in the background for any package other than this app's own and webview ones.
    fun shouldHide(packageName: String) =
            !PrivacyProxyCall.isAppInForeground && packageName != ownPackage && !packageName.contains("webview", true)
    /**
     * None of the calls in this class that change package or permission state are gated; they
     * reach delegate whatever the foreground flag says.
     */
    override fun addPackageToPreferred(packageName: String) {
        delegate.addPackageToPreferred(packageName)
    }
    /**
     * The Boolean is the delegate's own answer; no check here stands between the caller and the
     * permission change.
     */
    override fun addPermission(info: PermissionInfo): Boolean =
            delegate.addPermission(info)

    override fun addPermissionAsync(info: PermissionInfo): Boolean =
            delegate.addPermissionAsync(info)

    /**
     * A null set is passed on unchanged; the delegate decides what a null set means.
     */
    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
        delegate.addPreferredActivity(filter, match, set, activity)
    }

    override fun canRequestPackageInstalls(): Boolean =
            delegate.canRequestPackageInstalls()

    /**
     * The array comes back exactly as the delegate returns it, with no shouldHide filtering, so
     * other packages' names pass through even in the background.
     */
    override fun canonicalToCurrentPackageNames(names: Array<out String>): Array<out String> {
        return delegate.canonicalToCurrentPackageNames(names)
    }

    /**
     * pkgName is not tested by shouldHide. A background check against another package still
     * returns the delegate's grant result.
     */
    override fun checkPermission(permName: String, pkgName: String): Int =
            delegate.checkPermission(permName, pkgName)

    /**
     * Both names go straight to the delegate. The Int result and any exception it raises for an
     * unknown package come from there.
     */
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

    /**
     * A null return means the delegate found no banner; it is passed on as is.
     */
    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        return delegate.getActivityBanner(activityName)
    }

    override fun getActivityIcon(activityName: ComponentName): Drawable =
            delegate.getActivityIcon(activityName)

    /**
     * The component's package is not tested by shouldHide. Any NameNotFoundException here is
     * raised by the delegate, not by this class.
     */
    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo =
            delegate.getActivityInfo(component, flags)

    override fun getActivityLogo(activityName: ComponentName): Drawable? =
            delegate.getActivityLogo(activityName)

    /**
     * The delegate's mutable list is handed back directly, not copied here.
     */
    override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> =
            delegate.getAllPermissionGroups(flags)

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? =
            delegate.getApplicationBanner(info)

    override fun getApplicationEnabledSetting(packageName: String): Int =
            delegate.getApplicationEnabledSetting(packageName)

    override fun getApplicationIcon(info: ApplicationInfo): Drawable =
            delegate.getApplicationIcon(info)

    /**
     * Unlike getPackageInfo, this lookup has no shouldHide test. A background request for another
     * package returns whatever the delegate returns, and a missing package fails with the
     * delegate's own exception.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
            delegate.getApplicationInfo(packageName, flags)


    override fun getApplicationLabel(info: ApplicationInfo): CharSequence =
            delegate.getApplicationLabel(info)

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? =
            delegate.getApplicationLogo(info)

    /**
     * Null is the delegate's answer when it has no changes to report for sequenceNumber; it is
     * returned unchanged.
     */
    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? =
            delegate.getChangedPackages(sequenceNumber)

    override fun getComponentEnabledSetting(componentName: ComponentName): Int =
            delegate.getComponentEnabledSetting(componentName)

    override fun getDefaultActivityIcon(): Drawable =
            delegate.getDefaultActivityIcon()

    /**
     * appInfo may be null and is passed on as given; the delegate decides how to look up resid
     * without it.
     */
    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? =
            delegate.getDrawable(packageName, resid, appInfo)

    /**
     * In the background the result is an empty, read-only list, which callers read as "no apps
     * installed". In the foreground the call goes to PrivacyProxyCall.Proxy with delegate and
     * flags, and this class returns that list without further changes.
     */
    override fun getInstalledApplications(flags: Int): List<ApplicationInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.getInstalledApplications(delegate, flags)
    }

    /**
     * Follows the same two paths as getInstalledApplications: an empty list in the background,
     * PrivacyProxyCall.Proxy in the foreground.
     */
    override fun getInstalledPackages(flags: Int): List<PackageInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.getInstalledPackages(delegate, flags)
    }

    /**
     * No shouldHide test; the result may be null when the delegate has no installer name for the
     * package.
     */
    override fun getInstallerPackageName(packageName: String): String? =
            delegate.getInstallerPackageName(packageName)

    override fun getInstantAppCookie(): ByteArray =
            delegate.getInstantAppCookie()

    override fun getInstantAppCookieMaxBytes(): Int =
            delegate.getInstantAppCookieMaxBytes()


    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo =
            delegate.getInstrumentationInfo(className, flags)

    /**
     * Not gated. Null means the delegate found no launchable entry for packageName.
     */
    override fun getLaunchIntentForPackage(packageName: String): Intent? =
            delegate.getLaunchIntentForPackage(packageName)

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? =
            delegate.getLeanbackLaunchIntentForPackage(packageName)

    /**
     * Null from the delegate is passed on; no gating applies to uid lookups.
     */
    override fun getNameForUid(uid: Int): String? =
            delegate.getNameForUid(uid)


    /**
     * Not gated. A missing package produces the delegate's exception, not one raised here.
     */
    override fun getPackageGids(packageName: String): IntArray =
            delegate.getPackageGids(packageName)

    /**
     * Throws the same exception type the framework uses for an uninstalled package, with
     * packageName as its message, so existing catch blocks treat a hidden package as absent.
     * Example: in the background, "com.example.maps" throws before delegate is touched, while
     * ownPackage continues to PrivacyProxyCall.Proxy.getPackageInfo.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        if (shouldHide(packageName)) throw NameNotFoundException(packageName)
        return PrivacyProxyCall.Proxy.getPackageInfo(delegate, packageName, flags)
    }


    override fun getPackageInstaller(): PackageInstaller =
            delegate.getPackageInstaller()

    /**
     * Not gated, so a background caller can still obtain another package's uid from the delegate.
     */
    override fun getPackageUid(packageName: String, flags: Int): Int =
            delegate.getPackageUid(packageName, flags)

    /**
     * The array may be null and is returned unfiltered.
     */
    override fun getPackagesForUid(uid: Int): Array<out String>? =
            delegate.getPackagesForUid(uid)

    /**
     * Gated on the foreground flag alone, with no per-package test. When the flag is true the call
     * goes to delegate directly, not through PrivacyProxyCall.Proxy.
     */
    override fun getPackagesHoldingPermissions(permissions: Array<out String>, flags: Int): List<PackageInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getPackagesHoldingPermissions(permissions, flags)
    }

    override fun getPermissionGroupInfo(name: String, flags: Int): PermissionGroupInfo =
            delegate.getPermissionGroupInfo(name, flags)

    override fun getPermissionInfo(name: String, flags: Int): PermissionInfo =
            delegate.getPermissionInfo(name, flags)

    /**
     * outFilters and outActivities are filled in by the delegate. The caller's lists are the ones
     * mutated, and the returned count is the delegate's.
     */
    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int =
            delegate.getPreferredActivities(outFilters, outActivities, packageName)

    /**
     * Not gated: preferred packages are listed in the background too.
     */
    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> =
            delegate.getPreferredPackages(flags)

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo =
            delegate.getProviderInfo(component, flags)

    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo =
            delegate.getReceiverInfo(component, flags)

    /**
     * Not gated. Resource loading for another app's activity depends only on the delegate.
     */
    override fun getResourcesForActivity(activityName: ComponentName): Resources =
            delegate.getResourcesForActivity(activityName)

    override fun getResourcesForApplication(app: ApplicationInfo): Resources =
            delegate.getResourcesForApplication(app)

    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo =
            delegate.getServiceInfo(component, flags)

    /**
     * Returns the delegate's mutable list itself.
     */
    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> =
            delegate.getSharedLibraries(flags)

    override fun getSystemAvailableFeatures(): Array<out FeatureInfo> =
            delegate.getSystemAvailableFeatures()

    override fun getSystemSharedLibraryNames(): Array<out String>? =
            delegate.getSystemSharedLibraryNames()

    /**
     * applicationInfo may be null and is passed through. A null result means the delegate found no
     * text.
     */
    override fun getText(packageName: String, resid: Int, applicationInfo: ApplicationInfo?): CharSequence? =
            delegate.getText(packageName, resid, applicationInfo)

    /**
     * badgeLocation may be null; both it and density go unchanged to the delegate.
     */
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

    /**
     * Reads the delegate's isInstantApp() getter through Kotlin property syntax; the behaviour is
     * the same as a direct call.
     */
    override fun isInstantApp(): Boolean =
            delegate.isInstantApp

    override fun isPermissionRevokedByPolicy(permName: String, pkgName: String): Boolean =
            delegate.isPermissionRevokedByPolicy(permName, pkgName)

    override fun isSafeMode(): Boolean =
            delegate.isSafeMode

    /**
     * An empty list in the background; otherwise delegate is called directly, without
     * PrivacyProxyCall.Proxy.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryBroadcastReceivers(intent, flags)
    }

    /**
     * Uses mutableListOf() because the declared return type is MutableList, which emptyList() does
     * not satisfy. Each background call therefore gets a new list it may modify without side
     * effects. processName may be null and is passed on.
     */
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return mutableListOf()
        return delegate.queryContentProviders(processName, uid, flags)
    }

    /**
     * Not gated; targetPackage is not tested by shouldHide.
     */
    override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> =
            delegate.queryInstrumentation(targetPackage, flags)

    /**
     * Gated like the other query calls. In the foreground this Int-flags overload goes through
     * PrivacyProxyCall.Proxy rather than straight to delegate.
     */
    override fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.queryIntentActivities(delegate, intent, flags)
    }

    /**
     * caller and specifics may be null and are handed to PrivacyProxyCall.Proxy unchanged,
     * together with delegate.
     */
    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent>?, intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return PrivacyProxyCall.Proxy.queryIntentActivityOptions(delegate, caller, specifics, intent, flags)
    }

    /**
     * An empty list in the background; otherwise delegate is called directly.
     */
    override fun queryIntentContentProviders(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentContentProviders(intent, flags)
    }

    /**
     * Same gate. The foreground path calls delegate directly.
     */
    override fun queryIntentServices(intent: Intent, flags: Int): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentServices(intent, flags)
    }

    /**
     * group may be null and is passed on as is.
     */
    override fun queryPermissionsByGroup(group: String?, flags: Int): MutableList<PermissionInfo> =
            delegate.queryPermissionsByGroup(group, flags)

    override fun removePackageFromPreferred(packageName: String) {
        delegate.removePackageFromPreferred(packageName)
    }

    override fun removePermission(name: String) {
        delegate.removePermission(name)
    }

    /**
     * Not gated. It can return a single match from the delegate while queryIntentActivities
     * returns an empty list in the background.
     */
    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? =
            delegate.resolveActivity(intent, flags)

    /**
     * Not gated. A null result comes only from the delegate finding no provider for authority.
     */
    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? =
            delegate.resolveContentProvider(authority, flags)

    /**
     * Not gated, in contrast to queryIntentServices.
     */
    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? =
            delegate.resolveService(intent, flags)

    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        delegate.setApplicationCategoryHint(packageName, categoryHint)
    }

    /**
     * newState and flags are passed through without any check; their meaning is the delegate's.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        delegate.setApplicationEnabledSetting(packageName, newState, flags)
    }

    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) {
        delegate.setComponentEnabledSetting(componentName, newState, flags)
    }

    /**
     * installerPackageName may be null and is passed on unchanged.
     */
    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        delegate.setInstallerPackageName(targetPackage, installerPackageName)
    }

    /**
     * A null cookie is passed on unchanged to the delegate.
     */
    override fun updateInstantAppCookie(cookie: ByteArray?) {
        delegate.updateInstantAppCookie(cookie)
    }

    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        delegate.verifyPendingInstall(id, verificationCode)
    }

    /**
     * Same name as the String overload; Kotlin picks this one for two Int arguments.
     */
    override fun checkSignatures(uid1: Int, uid2: Int): Int =
            delegate.checkSignatures(uid1, uid2)

    /**
     * The Intent overloads of the activity icon, banner and logo calls forward the Intent
     * untouched.
     */
    override fun getActivityBanner(intent: Intent): Drawable? =
            delegate.getActivityBanner(intent)

    override fun getActivityIcon(intent: Intent): Drawable =
            delegate.getActivityIcon(intent)

    /**
     * The flags object is passed through as is; it is not converted to an Int.
     */
    override fun getActivityInfo(component: ComponentName, flags: ComponentInfoFlags): ActivityInfo =
            delegate.getActivityInfo(component, flags)

    override fun getActivityLogo(intent: Intent): Drawable? =
            delegate.getActivityLogo(intent)

    override fun getApplicationBanner(packageName: String): Drawable? =
            delegate.getApplicationBanner(packageName)

    override fun getApplicationIcon(packageName: String): Drawable =
            delegate.getApplicationIcon(packageName)

    /**
     * No shouldHide test, matching the Int-flags getApplicationInfo.
     */
    override fun getApplicationInfo(packageName: String, flags: ApplicationInfoFlags): ApplicationInfo =
        delegate.getApplicationInfo(packageName, flags)

    override fun getApplicationLogo(packageName: String): Drawable? =
            delegate.getApplicationLogo(packageName)

    /**
     * The two-argument form of getPackageGids; it is not gated.
     */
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

    /**
     * version goes to the delegate unchanged; the answer is the delegate's comparison.
     */
    override fun hasSystemFeature(name: String, version: Int): Boolean =
            delegate.hasSystemFeature(name, version)

    /**
     * Not gated by shouldHide, so any package name reaches the delegate.
     */
    override fun isInstantApp(packageName: String): Boolean =
            delegate.isInstantApp(packageName)

    /**
     * ResolveInfoFlags overload; not gated, like the Int version.
     */
    override fun resolveActivity(intent: Intent, flags: ResolveInfoFlags): ResolveInfo? =
            delegate.resolveActivity(intent, flags)

    override fun resolveService(intent: Intent, flags: ResolveInfoFlags): ResolveInfo? =
            delegate.resolveService(intent, flags)

    /**
     * Same gate as the Int overload, but in the foreground this overload calls delegate directly
     * and does not route through PrivacyProxyCall.Proxy.
     */
    override fun getInstalledApplications(flags: ApplicationInfoFlags): List<ApplicationInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getInstalledApplications(flags)
    }

    /**
     * Empty in the background. In the foreground it goes to delegate directly, unlike the
     * Int-flags overload.
     */
    override fun getInstalledPackages(flags: PackageInfoFlags): List<PackageInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.getInstalledPackages(flags)
    }

    /**
     * Uses the same shouldHide test and exception as the Int overload; in the foreground it calls
     * delegate directly.
     */
    override fun getPackageInfo(packageName: String, flags: PackageInfoFlags): PackageInfo {
        if (shouldHide(packageName)) throw NameNotFoundException(packageName)
        return delegate.getPackageInfo(packageName, flags)
    }


    /**
     * Mirrors the Int-flags receiver query: empty in the background, delegate otherwise.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryBroadcastReceivers(intent, flags)
    }


    /**
     * In the foreground this flags-object overload goes to delegate directly, while the Int
     * overload uses PrivacyProxyCall.Proxy.
     */
    override fun queryIntentActivities(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentActivities(intent, flags)
    }

    /**
     * Same gate as the Int overload, with a direct delegate call.
     */
    override fun queryIntentContentProviders(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentContentProviders(intent, flags)
    }

    /**
     * Same gate as the Int overload, with a direct delegate call.
     */
    override fun queryIntentServices(intent: Intent, flags: ResolveInfoFlags): List<ResolveInfo> {
        if (!PrivacyProxyCall.isAppInForeground) return emptyList()
        return delegate.queryIntentServices(intent, flags)
    }

    /**
     * Only versionedPackage.packageName is tested and used in the exception; the version plays no
     * part in hiding. In the foreground the whole VersionedPackage goes to PrivacyProxyCall.Proxy.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        if (shouldHide(versionedPackage.packageName)) throw NameNotFoundException(versionedPackage.packageName)
        return PrivacyProxyCall.Proxy.getPackageInfo(delegate, versionedPackage, flags)
    }

    /**
     * Same hide test on packageName; in the foreground it calls delegate directly.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: PackageInfoFlags): PackageInfo {
        if (shouldHide(versionedPackage.packageName)) throw NameNotFoundException(versionedPackage.packageName)
        return delegate.getPackageInfo(versionedPackage, flags)
    }

    // The framework's hidden abstract members, forwarded to delegate like the rest.
    override fun getPackageInfoAsUser(p0: String?, p1: Int, p2: Int): android.content.pm.PackageInfo? =
            delegate.getPackageInfoAsUser(p0, p1, p2)

    /**
     * Positional arguments are forwarded in order; none of these members is gated.
     */
    override fun getCarLaunchIntentForPackage(p0: String?): android.content.Intent? =
            delegate.getCarLaunchIntentForPackage(p0)

    /**
     * Not tested by shouldHide, so a uid is returned for any name the delegate knows.
     */
    override fun getPackageUidAsUser(p0: String?, p1: Int): Int =
            delegate.getPackageUidAsUser(p0, p1)

    /**
     * The three-argument form forwards all three values in the same order.
     */
    override fun getPackageUidAsUser(p0: String?, p1: Int, p2: Int): Int =
            delegate.getPackageUidAsUser(p0, p1, p2)

    /**
     * Boolean answers in this group come straight from the delegate.
     */
    override fun arePermissionsIndividuallyControlled(): Boolean =
            delegate.arePermissionsIndividuallyControlled()

    override fun isWirelessConsentModeEnabled(): Boolean =
            delegate.isWirelessConsentModeEnabled()

    /**
     * Not gated, unlike getPackageInfo; a null result is passed on.
     */
    override fun getApplicationInfoAsUser(p0: String?, p1: Int, p2: Int): android.content.pm.ApplicationInfo? =
            delegate.getApplicationInfoAsUser(p0, p1, p2)

    /**
     * Not gated. It returns the delegate's list even while isAppInForeground is false.
     */
    override fun getInstalledPackagesAsUser(p0: Int, p1: Int): MutableList<android.content.pm.PackageInfo>? =
            delegate.getInstalledPackagesAsUser(p0, p1)

    /**
     * Forwards without any check. The grant takes effect through the delegate.
     */
    override fun grantRuntimePermission(p0: String?, p1: String?, p2: android.os.UserHandle?) {
        delegate.grantRuntimePermission(p0, p1, p2)
    }

    /**
     * Forwards without any check, mirroring grantRuntimePermission.
     */
    override fun revokeRuntimePermission(p0: String?, p1: String?, p2: android.os.UserHandle?) {
        delegate.revokeRuntimePermission(p0, p1, p2)
    }

    /**
     * The Int comes from the delegate; no gating applies.
     */
    override fun getPermissionFlags(p0: String?, p1: String?, p2: android.os.UserHandle?): Int =
            delegate.getPermissionFlags(p0, p1, p2)

    /**
     * All five arguments are forwarded in their original order.
     */
    override fun updatePermissionFlags(p0: String?, p1: String?, p2: Int, p3: Int, p4: android.os.UserHandle?) {
        delegate.updatePermissionFlags(p0, p1, p2, p3, p4)
    }

    /**
     * Returns the delegate's answer for p0 without any check.
     */
    override fun shouldShowRequestPermissionRationale(p0: String?): Boolean =
            delegate.shouldShowRequestPermissionRationale(p0)

    /**
     * The array may be null and is returned unfiltered.
     */
    override fun getNamesForUids(p0: IntArray?): Array<String>? =
            delegate.getNamesForUids(p0)

    override fun getUidForSharedUser(p0: String?): Int =
            delegate.getUidForSharedUser(p0)

    /**
     * Not gated. The background empty-list rule in getInstalledApplications does not apply here.
     */
    override fun getInstalledApplicationsAsUser(p0: Int, p1: Int): MutableList<android.content.pm.ApplicationInfo>? =
            delegate.getInstalledApplicationsAsUser(p0, p1)

    /**
     * Not gated; a null list from the delegate is passed on.
     */
    override fun getInstantApps(): MutableList<android.content.pm.InstantAppInfo>? =
            delegate.getInstantApps()

    override fun getInstantAppIcon(p0: String?): android.graphics.drawable.Drawable? =
            delegate.getInstantAppIcon(p0)

    override fun getInstantAppCookieMaxSize(): Int =
            delegate.getInstantAppCookieMaxSize()

    /**
     * The Boolean is the delegate's answer; a null p0 is passed on as is.
     */
    override fun setInstantAppCookie(p0: ByteArray?): Boolean =
            delegate.setInstantAppCookie(p0)

    /**
     * Not gated; the delegate's list is returned as is.
     */
    override fun getSharedLibrariesAsUser(p0: Int, p1: Int): MutableList<android.content.pm.SharedLibraryInfo>? =
            delegate.getSharedLibrariesAsUser(p0, p1)

    override fun getServicesSystemSharedLibraryPackageName(): String? =
            delegate.getServicesSystemSharedLibraryPackageName()

    override fun getSharedSystemSharedLibraryPackageName(): String? =
            delegate.getSharedSystemSharedLibraryPackageName()

    /**
     * Not gated. This and the other AsUser query calls below return the delegate's results in the
     * background too.
     */
    override fun resolveActivityAsUser(p0: android.content.Intent?, p1: Int, p2: Int): android.content.pm.ResolveInfo? =
            delegate.resolveActivityAsUser(p0, p1, p2)

    /**
     * Not gated, unlike queryIntentActivities.
     */
    override fun queryIntentActivitiesAsUser(p0: android.content.Intent?, p1: Int, p2: Int): MutableList<android.content.pm.ResolveInfo>? =
            delegate.queryIntentActivitiesAsUser(p0, p1, p2)

    /**
     * Not gated, unlike queryBroadcastReceivers.
     */
    override fun queryBroadcastReceiversAsUser(p0: android.content.Intent?, p1: Int, p2: Int): MutableList<android.content.pm.ResolveInfo>? =
            delegate.queryBroadcastReceiversAsUser(p0, p1, p2)

    override fun resolveServiceAsUser(p0: android.content.Intent?, p1: Int, p2: Int): android.content.pm.ResolveInfo? =
            delegate.resolveServiceAsUser(p0, p1, p2)

    /**
     * Not gated, unlike queryIntentServices.
     */
    override fun queryIntentServicesAsUser(p0: android.content.Intent?, p1: Int, p2: Int): MutableList<android.content.pm.ResolveInfo>? =
            delegate.queryIntentServicesAsUser(p0, p1, p2)

    /**
     * Not gated, unlike queryIntentContentProviders.
     */
    override fun queryIntentContentProvidersAsUser(p0: android.content.Intent?, p1: Int, p2: Int): MutableList<android.content.pm.ResolveInfo>? =
            delegate.queryIntentContentProvidersAsUser(p0, p1, p2)

    /**
     * Not gated; null means the delegate found no provider.
     */
    override fun resolveContentProviderAsUser(p0: String?, p1: Int, p2: Int): android.content.pm.ProviderInfo? =
            delegate.resolveContentProviderAsUser(p0, p1, p2)

    override fun getUserBadgeForDensity(p0: android.os.UserHandle?, p1: Int): android.graphics.drawable.Drawable? =
            delegate.getUserBadgeForDensity(p0, p1)

    /**
     * The result may be null and is passed on.
     */
    override fun getUserBadgeForDensityNoBackground(p0: android.os.UserHandle?, p1: Int): android.graphics.drawable.Drawable? =
            delegate.getUserBadgeForDensityNoBackground(p0, p1)

    /**
     * A null p0 is passed on; the delegate decides how to handle it.
     */
    override fun getResourcesForApplicationAsUser(p0: String?, p1: Int): android.content.res.Resources? =
            delegate.getResourcesForApplicationAsUser(p0, p1)

    /**
     * The one- and two-argument overloads both forward their arguments in order and return the
     * delegate's Int code.
     */
    override fun installExistingPackage(p0: String?): Int =
            delegate.installExistingPackage(p0)

    override fun installExistingPackage(p0: String?, p1: Int): Int =
            delegate.installExistingPackage(p0, p1)

    /**
     * Forwards p0 and p1 in order and returns the delegate's Int code.
     */
    override fun installExistingPackageAsUser(p0: String?, p1: Int): Int =
            delegate.installExistingPackageAsUser(p0, p1)

    /**
     * The list p2 may be null and is handed over unchanged.
     */
    override fun verifyIntentFilter(p0: Int, p1: Int, p2: MutableList<String>?) {
        delegate.verifyIntentFilter(p0, p1, p2)
    }

    override fun getIntentVerificationStatusAsUser(p0: String?, p1: Int): Int =
            delegate.getIntentVerificationStatusAsUser(p0, p1)

    /**
     * The Boolean reports the delegate's own success.
     */
    override fun updateIntentVerificationStatusAsUser(p0: String?, p1: Int, p2: Int): Boolean =
            delegate.updateIntentVerificationStatusAsUser(p0, p1, p2)

    override fun getIntentFilterVerifications(p0: String?): MutableList<android.content.pm.IntentFilterVerificationInfo>? =
            delegate.getIntentFilterVerifications(p0)

    /**
     * The list may be null and is returned as the delegate built it.
     */
    override fun getAllIntentFilters(p0: String?): MutableList<android.content.IntentFilter>? =
            delegate.getAllIntentFilters(p0)

    override fun getDefaultBrowserPackageNameAsUser(p0: Int): String? =
            delegate.getDefaultBrowserPackageNameAsUser(p0)

    /**
     * Changes the default browser through the delegate, with no gating.
     */
    override fun setDefaultBrowserPackageNameAsUser(p0: String?, p1: Int): Boolean =
            delegate.setDefaultBrowserPackageNameAsUser(p0, p1)

    override fun setUpdateAvailable(p0: String?, p1: Boolean) {
        delegate.setUpdateAvailable(p0, p1)
    }

    /**
     * The observer is passed through unwrapped, so the delegate's callbacks reach the caller's
     * observer directly.
     */
    override fun deletePackage(p0: String?, p1: android.content.pm.IPackageDeleteObserver?, p2: Int) {
        delegate.deletePackage(p0, p1, p2)
    }

    /**
     * Same as deletePackage, with p3 forwarded as the last argument.
     */
    override fun deletePackageAsUser(p0: String?, p1: android.content.pm.IPackageDeleteObserver?, p2: Int, p3: Int) {
        delegate.deletePackageAsUser(p0, p1, p2, p3)
    }

    /**
     * Clears another package's data through the delegate; no shouldHide test runs first.
     */
    override fun clearApplicationUserData(p0: String?, p1: android.content.pm.IPackageDataObserver?) {
        delegate.clearApplicationUserData(p0, p1)
    }

    override fun deleteApplicationCacheFiles(p0: String?, p1: android.content.pm.IPackageDataObserver?) {
        delegate.deleteApplicationCacheFiles(p0, p1)
    }

    /**
     * Argument order differs from deleteApplicationCacheFiles: the Int comes before the observer.
     */
    override fun deleteApplicationCacheFilesAsUser(p0: String?, p1: Int, p2: android.content.pm.IPackageDataObserver?) {
        delegate.deleteApplicationCacheFilesAsUser(p0, p1, p2)
    }

    /**
     * p1 and the observer are passed through unchanged.
     */
    override fun freeStorageAndNotify(p0: String?, p1: Long, p2: android.content.pm.IPackageDataObserver?) {
        delegate.freeStorageAndNotify(p0, p1, p2)
    }

    /**
     * The IntentSender may be null and is handed over as given.
     */
    override fun freeStorage(p0: String?, p1: Long, p2: android.content.IntentSender?) {
        delegate.freeStorage(p0, p1, p2)
    }

    /**
     * Results arrive through the observer p2, not through a return value.
     */
    override fun getPackageSizeInfoAsUser(p0: String?, p1: Int, p2: android.content.pm.IPackageStatsObserver?) {
        delegate.getPackageSizeInfoAsUser(p0, p1, p2)
    }

    /**
     * The array p2 and both components may be null and are forwarded unchanged.
     */
    override fun replacePreferredActivity(p0: android.content.IntentFilter?, p1: Int, p2: Array<android.content.ComponentName>?, p3: android.content.ComponentName?) {
        delegate.replacePreferredActivity(p0, p1, p2, p3)
    }

    /**
     * p0 is an output list filled in by the delegate, alongside the returned component.
     */
    override fun getHomeActivities(p0: MutableList<android.content.pm.ResolveInfo>?): android.content.ComponentName? =
            delegate.getHomeActivities(p0)

    override fun flushPackageRestrictionsAsUser(p0: Int) {
        delegate.flushPackageRestrictionsAsUser(p0)
    }

    /**
     * The Boolean is the delegate's report of whether the setting changed.
     */
    override fun setApplicationHiddenSettingAsUser(p0: String?, p1: Boolean, p2: android.os.UserHandle?): Boolean =
            delegate.setApplicationHiddenSettingAsUser(p0, p1, p2)

    override fun getApplicationHiddenSettingAsUser(p0: String?, p1: android.os.UserHandle?): Boolean =
            delegate.getApplicationHiddenSettingAsUser(p0, p1)

    /**
     * The listener object is passed unchanged. Removing it through
     * removeOnPermissionsChangeListener reaches the delegate with the same object.
     */
    override fun addOnPermissionsChangeListener(p0: android.content.pm.PackageManager.OnPermissionsChangedListener?) {
        delegate.addOnPermissionsChangeListener(p0)
    }

    /**
     * Must receive the same object that was added; this class keeps no mapping of its own.
     */
    override fun removeOnPermissionsChangeListener(p0: android.content.pm.PackageManager.OnPermissionsChangedListener?) {
        delegate.removeOnPermissionsChangeListener(p0)
    }

    override fun getKeySetByAlias(p0: String?, p1: String?): android.content.pm.KeySet? =
            delegate.getKeySetByAlias(p0, p1)

    override fun getSigningKeySet(p0: String?): android.content.pm.KeySet? =
            delegate.getSigningKeySet(p0)

    override fun isSignedBy(p0: String?, p1: android.content.pm.KeySet?): Boolean =
            delegate.isSignedBy(p0, p1)

    override fun isSignedByExactly(p0: String?, p1: android.content.pm.KeySet?): Boolean =
            delegate.isSignedByExactly(p0, p1)

    override fun isPackageSuspendedForUser(p0: String?, p1: Int): Boolean =
            delegate.isPackageSuspendedForUser(p0, p1)

    override fun getMoveStatus(p0: Int): Int =
            delegate.getMoveStatus(p0)

    /**
     * The callback and Handler go to the delegate as given; unregisterMoveCallback needs the same
     * callback object.
     */
    override fun registerMoveCallback(p0: android.content.pm.PackageManager.MoveCallback?, p1: android.os.Handler?) {
        delegate.registerMoveCallback(p0, p1)
    }

    /**
     * The callback is passed as is, so it matches the object registered earlier.
     */
    override fun unregisterMoveCallback(p0: android.content.pm.PackageManager.MoveCallback?) {
        delegate.unregisterMoveCallback(p0)
    }

    /**
     * The Int returned is the delegate's value for the move request.
     */
    override fun movePackage(p0: String?, p1: android.os.storage.VolumeInfo?): Int =
            delegate.movePackage(p0, p1)

    override fun getPackageCurrentVolume(p0: android.content.pm.ApplicationInfo?): android.os.storage.VolumeInfo? =
            delegate.getPackageCurrentVolume(p0)

    override fun getPackageCandidateVolumes(p0: android.content.pm.ApplicationInfo?): MutableList<android.os.storage.VolumeInfo>? =
            delegate.getPackageCandidateVolumes(p0)

    /**
     * The Int returned is the delegate's value for the request.
     */
    override fun movePrimaryStorage(p0: android.os.storage.VolumeInfo?): Int =
            delegate.movePrimaryStorage(p0)

    override fun getPrimaryStorageCurrentVolume(): android.os.storage.VolumeInfo? =
            delegate.getPrimaryStorageCurrentVolume()

    override fun getPrimaryStorageCandidateVolumes(): MutableList<android.os.storage.VolumeInfo>? =
            delegate.getPrimaryStorageCandidateVolumes()

    override fun getVerifierDeviceIdentity(): android.content.pm.VerifierDeviceIdentity? =
            delegate.getVerifierDeviceIdentity()

    /**
     * Forwards to the delegate's own isUpgrade.
     */
    override fun isUpgrade(): Boolean =
            delegate.isUpgrade()

    /**
     * All four arguments keep their order. The filter may be null and is passed on.
     */
    override fun addCrossProfileIntentFilter(p0: android.content.IntentFilter?, p1: Int, p2: Int, p3: Int) {
        delegate.addCrossProfileIntentFilter(p0, p1, p2, p3)
    }

    override fun clearCrossProfileIntentFilters(p0: Int) {
        delegate.clearCrossProfileIntentFilters(p0)
    }

    /**
     * Both infos may be null; the Drawable comes from the delegate.
     */
    override fun loadItemIcon(p0: android.content.pm.PackageItemInfo?, p1: android.content.pm.ApplicationInfo?): android.graphics.drawable.Drawable? =
            delegate.loadItemIcon(p0, p1)

    override fun loadUnbadgedItemIcon(p0: android.content.pm.PackageItemInfo?, p1: android.content.pm.ApplicationInfo?): android.graphics.drawable.Drawable? =
            delegate.loadUnbadgedItemIcon(p0, p1)

    /**
     * Not gated, so a background caller still learns from the delegate whether p0 is available.
     */
    override fun isPackageAvailable(p0: String?): Boolean =
            delegate.isPackageAvailable(p0)

    /**
     * Returns the delegate's Int for p0 and p1; no shouldHide test runs.
     */
    override fun getInstallReason(p0: String?, p1: android.os.UserHandle?): Int =
            delegate.getInstallReason(p0, p1)

    override fun getInstantAppResolverSettingsComponent(): android.content.ComponentName? =
            delegate.getInstantAppResolverSettingsComponent()

    override fun getInstantAppInstallerComponent(): android.content.ComponentName? =
            delegate.getInstantAppInstallerComponent()

    /**
     * p0 is not tested by shouldHide; a null result is passed on.
     */
    override fun getInstantAppAndroidId(p0: String?, p1: android.os.UserHandle?): String? =
            delegate.getInstantAppAndroidId(p0, p1)

    /**
     * The callback p1 is passed through unwrapped, so the delegate reports to the caller's object
     * directly.
     */
    override fun registerDexModule(p0: String?, p1: android.content.pm.PackageManager.DexModuleRegisterCallback?) {
        delegate.registerDexModule(p0, p1)
    }
}
