/*
 * Implements OaidProvider for the device-identifier services of many phone makers, plus Google's
 * advertising ID. Two base classes hold the common flow. BinderOaidProvider binds a vendor
 * service, runs the subclass's read on a fresh thread, then unbinds. ContentOaidProvider runs read
 * against the app's ContentResolver on the caller's thread. Most subclasses only name the package,
 * action, class or authority and pick a binder transaction for call, and a null or empty id is
 * reported through onError, never onSuccess.
 */
package com.sy.adsdk.core

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.Signature
import android.net.Uri
import android.os.IBinder
import android.os.Parcel
import java.security.MessageDigest

/**
 * Reads the OAID from a vendor service: binds it by package and action or class, then calls
 * read on a worker thread and unbinds. Supported when the vendor package is installed.
 */
abstract class BinderOaidProvider(
    protected val context: Context?,
    private val pkg: String,
    private val action: String?,
    private val className: String?
) : OaidProvider {
    /**
     * This only checks that pkg is installed; whether the action or class exists shows up later as
     * a failed bind.
     */
    override fun supported(): Boolean = PackageInfoHelper.isPackageInstalled(context, pkg)

    protected abstract fun read(binder: IBinder): String?

    override fun fetchOaid(callback: OaidFetchCallback) {
        // Without a context, nothing is bound and the error is reported at once.
        val ctx = context ?: return callback.onError(OaidException("context is null"))
        // An action narrows the intent to pkg, and a class name makes it explicit. Each subclass
        // gives one or both: for example, Huawei gives only the action and Samsung only the class.
        val intent = if (action != null) Intent(action).setPackage(pkg) else Intent()
        if (className != null) intent.setClassName(pkg, className)
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                // onServiceConnected comes on the main thread and read makes blocking binder
                // calls, so read runs on a new thread.
                Thread {
                    try {
                        val oaid = read(service)
                        if (oaid.isNullOrEmpty()) callback.onError(OaidException("$pkg returned no oaid"))
                        else callback.onSuccess(oaid)
                    } catch (e: Exception) {
                        callback.onError(e)
                    } finally {
                        // Unbinding in finally releases the service after success or failure.
                        // Errors from unbinding are dropped, so they cannot follow the answer
                        // already sent.
                        try { ctx.unbindService(this) } catch (_: Throwable) {}
                    }
                }.start()
            }

            // If the service dies during read, the binder call throws a RemoteException, which the
            // catch above turns into onError.
            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        try {
            // false means the service will never connect, so the error is reported here; on true,
            // the answer comes later from onServiceConnected.
            if (!ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                callback.onError(OaidException("bind $pkg failed"))
            }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    /** Plain binder call: interface token and string arguments in, a string out. */
    protected fun call(binder: IBinder, descriptor: String, code: Int, vararg args: String?): String? {
        // Both parcels come from the shared pool and go back in finally, even when transact or
        // readException throws.
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            // The token must match the descriptor the service checks. The arguments follow in
            // order, and a null one is written as a null string.
            data.writeInterfaceToken(descriptor)
            args.forEach { data.writeString(it) }
            // Flags 0 make the call synchronous: it waits until the service has written the reply.
            binder.transact(code, data, reply, 0)
            // Rethrows any exception the service wrote into the reply, before the string is read.
            reply.readException()
            return reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    /** SHA-1 of this app's signing certificate, in lowercase hex. */
    protected fun signatureSha1(): String? {
        // With no signing signature the result is null, and the caller then passes a null
        // argument. Otherwise each digest byte becomes two hex digits; for example, 0x0a gives
        // "0a".
        val sig = PackageInfoHelper.getSigningSignature(context, context!!.packageName) ?: return null
        return MessageDigest.getInstance("SHA1").digest(Signature(sig).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}

/** Reads the OAID from a vendor content provider; supported when the provider resolves. */
abstract class ContentOaidProvider(protected val context: Context?, private val authority: String) : OaidProvider {
    /**
     * A null context counts as unsupported.
     */
    override fun supported(): Boolean = context?.packageManager?.resolveContentProvider(authority, 0) != null

    protected abstract fun read(resolver: ContentResolver): String?

    override fun fetchOaid(callback: OaidFetchCallback) {
        try {
            val oaid = read(context!!.contentResolver)
            if (oaid.isNullOrEmpty()) callback.onError(OaidException("$authority returned no oaid"))
            else callback.onSuccess(oaid)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    /**
     * args become the selection arguments, and none gives null. The answer is the "value" column
     * of the first row; a null or empty cursor gives null, which fetchOaid reports as an error.
     */
    protected fun queryValue(resolver: ContentResolver, uri: String, vararg args: String): String? =
        resolver.query(Uri.parse(uri), null, null, if (args.isEmpty()) null else arrayOf(*args), null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("value")) else null
        }
}

class LenovoOaidProvider(context: Context?) :
    BinderOaidProvider(context, "com.zui.deviceidservice", null, "com.zui.deviceidservice.DeviceidService") {
    override fun read(binder: IBinder): String? {
        // An unsupported answer is thrown as OaidException and so reaches onError through the
        // worker thread's catch.
        val service = IZuiOaidService.IZuiOaidServiceStub.IZuiOaidServiceProxy(binder)
        if (!service.isSupported) throw OaidException("zui oaid not supported")
        return service.oaid
    }
}

class SamsungOaidProvider(context: Context?) : BinderOaidProvider(
    context, "com.samsung.android.deviceidservice", null, "com.samsung.android.deviceidservice.DeviceIdService"
) {
    /**
     * There is no support check here; the id is read directly.
     */
    override fun read(binder: IBinder): String? = IDeviceIdService.IDeviceIdServiceStub.IDeviceIdServiceProxy(binder).oaid
}

class AsusOaidProvider(context: Context?) : BinderOaidProvider(
    context, "com.asus.msa.SupplementaryDID", "com.asus.msa.action.ACCESS_DID",
    "com.asus.msa.SupplementaryDID.SupplementaryDIDService"
) {
    override fun read(binder: IBinder): String? {
        val service = IAsusOaidService.IAsusOaidServiceStub.IAsusOaidServiceProxy(binder)
        if (!service.isSupported) throw OaidException("asus oaid not supported")
        return service.oaid
    }
}

class HuaweiOaidProvider(context: Context?) :
    BinderOaidProvider(context, "com.huawei.hwid", "com.uodis.opendevice.OPENIDS_SERVICE", null) {
    override fun read(binder: IBinder) = call(binder, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1)
}

class HonorOaidProvider(context: Context?) :
    BinderOaidProvider(context, "com.hihonor.id", "com.hihonor.id.HnOaIdService", null) {
    override fun read(binder: IBinder) = call(binder, "com.hihonor.cloudservice.oaid.IOAIDService", 2)
}

/** OPPO, realme and OnePlus (HeyTap open ID service). */
class VendorOaidProvider(context: Context?) : BinderOaidProvider(
    context, "com.heytap.openid", "action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid.IdentifyService"
) {
    /**
     * Sends this app's package name, its signing SHA-1 and "OUID", in that order, after the
     * interface token.
     */
    override fun read(binder: IBinder) =
        call(binder, "com.heytap.openid.IOpenID", 1, context!!.packageName, signatureSha1(), "OUID")
}

/** Older OPPO builds (ColorOS standard ID service). */
class FallbackOaidProvider(context: Context?) : BinderOaidProvider(
    context, "com.coloros.mcs", "action.com.oplus.stdid.ID_SERVICE", "com.oplus.stdid.IdentifyService"
) {
    /**
     * Uses the same argument layout as VendorOaidProvider, on the ColorOS service.
     */
    override fun read(binder: IBinder) =
        call(binder, "com.oplus.stdid.IStdID", 1, context!!.packageName, signatureSha1(), "OUID")
}

class CoolpadOaidProvider(context: Context?) : BinderOaidProvider(
    context, "com.coolpad.deviceidsupport", null, "com.coolpad.deviceidsupport.DeviceIdService"
) {
    override fun read(binder: IBinder) =
        call(binder, "com.coolpad.deviceidsupport.IDeviceIdManager", 2, context!!.packageName)
}

/**
 * Declared open so PrizeOaidProvider can reuse it unchanged.
 */
open class FreemeOaidProvider(context: Context?) :
    BinderOaidProvider(context, "com.android.creator", "android.service.action.msa", null) {
    override fun read(binder: IBinder) = call(binder, "com.android.creator.IdsSupplier", 3)
}

/** Prize builds carry the same ID service as Freeme OS. */
class PrizeOaidProvider(context: Context?) : FreemeOaidProvider(context)

/** 360 OS builds (ro.build.uiversion). */
class UiversionOaidProvider(context: Context?) :
    BinderOaidProvider(context, "com.qiku.id", "qiku.service.action.id", null) {
    override fun read(binder: IBinder) = call(binder, "com.qiku.id.IOAIDInterface", 3)
}

class MobileSecurityAllianceOaid(context: Context?) : BinderOaidProvider(
    context, "com.mdid.msa", "com.bun.msa.action.bindto.service", "com.mdid.msa.service.MsaIdService"
) {
    override fun read(binder: IBinder) = call(binder, "com.bun.lib.MsaIdInterface", 3)
}

/** Google's advertising ID where Play services are present. */
class GooglePlayOaid(context: Context?) : BinderOaidProvider(
    context, "com.google.android.gms", "com.google.android.gms.ads.identifier.service.START", null
) {
    override fun read(binder: IBinder) =
        call(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1)
}

class XiaomiOaidProvider(private val context: Context?) : OaidProvider {
    /**
     * Looked up once when the provider is made; any failure leaves null, which makes supported
     * false.
     */
    private val idProvider: Class<*>? = try {
        Class.forName("com.android.id.impl.IdProviderImpl")
    } catch (t: Throwable) {
        null
    }

    override fun supported(): Boolean = idProvider != null

    override fun fetchOaid(callback: OaidFetchCallback) {
        try {
            // Calls getOAID(Context) on a new instance by reflection. If the class was not found,
            // idProvider!! throws, and that exception also reaches onError.
            val oaid = idProvider!!.getMethod("getOAID", Context::class.java)
                .invoke(idProvider.getDeclaredConstructor().newInstance(), context) as String?
            if (oaid.isNullOrEmpty()) callback.onError(OaidException("xiaomi returned no oaid")) else callback.onSuccess(oaid)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}

class VivoOaidProvider(context: Context?) : ContentOaidProvider(context, "com.vivo.vms.IdProvider") {
    /**
     * Support here comes from a system property rather than the provider lookup. Only "1" counts,
     * and an unreadable property gives "0".
     */
    override fun supported(): Boolean = SystemProps.get("persist.sys.identifierid.supported", "0") == "1"
    override fun read(resolver: ContentResolver) = queryValue(resolver, "content://com.vivo.vms.IdProvider/IdentifierId/OAID")
}

class MeizuOaidProvider(context: Context?) : ContentOaidProvider(context, "com.meizu.flyme.openidsdk") {
    override fun read(resolver: ContentResolver) = queryValue(resolver, "content://com.meizu.flyme.openidsdk/", "oaid")
}

class NubiaOaidProvider(context: Context?) : ContentOaidProvider(context, "cn.nubia.identity") {
    override fun read(resolver: ContentResolver): String? {
        // A null Bundle gives null, which fetchOaid reports as an error. A code other than 0, or
        // no code at all (-1), throws with the Bundle's message.
        val bundle = resolver.call(Uri.parse("content://cn.nubia.identity/identity"), "getOAID", null, null) ?: return null
        if (bundle.getInt("code", -1) != 0) throw OaidException(bundle.getString("message") ?: "nubia oaid failed")
        return bundle.getString("id")
    }
}

/** Used when no way of reading the OAID exists on this device. */
class NoOpOaidProvider : OaidProvider {
    override fun supported(): Boolean = false
    override fun fetchOaid(callback: OaidFetchCallback) = callback.onError(OaidException("oaid unsupported"))
}
