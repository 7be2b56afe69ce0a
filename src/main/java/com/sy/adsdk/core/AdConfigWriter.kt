/*
 * Writes a config's raw data, passed through AdJsonEncoder.encrypt, to syad/syad_adconfig.dat
 * under the app's files directory, then stores the config's version under its pref key through
 * ConfigReader. It implements ()->Unit, so it can be handed to anything that runs a plain
 * function. If any step of the file write throws, the raw data is kept through ConfigReader under
 * the cache key instead.
 */
package com.sy.adsdk.core

import android.util.Base64
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

internal class AdConfigWriter(val config:AdConfigCache,val originData:String):()->Unit {

    override fun invoke() {
        try{
            // With no context the write is skipped without error, and the version put at the end
            // still runs.
            AppHost.instance.getContext()?.let { context ->
                val dir = File(context.filesDir, "syad")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val dataFile = File(dir, "syad_adconfig.dat")
                val writer = BufferedWriter(OutputStreamWriter(FileOutputStream(dataFile), Charsets.UTF_8))
                writer.use {
                    val encryptedData = AdJsonEncoder.encrypt(originData, "PLACEHOLDER_KEY_0000000000000000")
                    it.write(encryptedData ?: "")
                }
            }
        }catch(e:Throwable){
            Logger2.instance.log(e)
            ConfigReader.instance.put(AppHost.instance.getContext(), config.cacheKey, originData, config.group)
        }
        // This runs after both the file path and the fallback path, so the version key is stored
        // whether or not the file was written.
        ConfigReader.instance.put(AppHost.instance.getContext(), config.prefKey, config.prefVersion, config.group)
    }
}
