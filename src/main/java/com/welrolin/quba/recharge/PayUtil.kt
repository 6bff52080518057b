package com.welrolin.quba.recharge

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's own address, sent with a WeChat unified order as the payer's IP.
 */
object PayUtil {

    /**
     * The first non-loopback IPv4 address of an active interface; 127.0.0.1 when there is none.
     */
    @JvmStatic
    fun getIPAddress(context: Context?): String {
        try {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                if (!nif.isUp || nif.isLoopback) continue
                for (address in nif.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            // no readable interface: fall back below
        }
        return "127.0.0.1"
    }
}
