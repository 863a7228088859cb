/*
 * Holds one shared, nullable IHooExpandMethod instance in a static field.
 */
package com.talrolia.intelligenceportal.utils.mini

/**
 * @description 插眼管理类
 */
object InsertedObjectManager {
    @JvmStatic
    var callHooExpandMethod: IHooExpandMethod? = null
}
