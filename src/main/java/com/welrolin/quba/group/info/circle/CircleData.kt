/*
 * Empty marker interface shared by the circle audit and member data types.
 */
package com.welrolin.quba.group.info.circle

interface CircleData {

}
