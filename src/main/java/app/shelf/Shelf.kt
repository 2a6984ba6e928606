package app.shelf

import com.google.gson.Gson
import java.io.File
import kotlin.reflect.KClass

/** The app's key-value store: one file per key under [directory], values kept as JSON. */
class Shelf(val directory: ShelfDirectory, val serializer: ShelfSerializer) {
    /**
     * Every alias returns a new handle on the same key. Handles hold no value, so they never go
     * stale.
     */
    fun signal(key: String) = ShelfItem(this, key)
    fun get(key: String) = signal(key)
    fun getValue(key: String) = signal(key)
    fun key(key: String) = signal(key)
    fun entry(key: String) = signal(key)
    fun preference(key: String) = signal(key)
    /**
     * A null value deletes the key's file.
     */
    fun set(key: String, value: Any?) = signal(key).put(value)
    /** Stores [value] under its class name (a UserConfig under "userConfig"). */
    fun save(value: Any) = signal(value.javaClass.simpleName.replaceFirstChar { it.lowercase() }).put(value)
}

/** One stored value; reads give null when nothing (or something unreadable) is stored. */
class ShelfItem(private val shelf: Shelf, val key: String) {
    operator fun <T : Any> get(type: KClass<T>): T? =
        shelf.directory.read(key)?.let { runCatching { shelf.serializer.read(it, type) }.getOrNull() }

    /**
     * Nothing is cached, so each get reads the file again.
     */
    fun put(value: Any?) = shelf.directory.write(key, value?.let { shelf.serializer.write(it) })
    fun <T : Any> valueAs(type: KClass<T>) = get(type)
    fun <T : Any> read(type: KClass<T>) = get(type)
    inline fun <reified T : Any> getValue(): T? = get(T::class)
    fun putBoolean(value: Boolean) = put(value)
}

class ShelfDirectory(val dir: File) {
    /**
     * Only a regular file counts; a directory of that name reads as absent.
     */
    fun read(key: String): String? = File(dir, key).takeIf { it.isFile }?.readText()

    fun write(key: String, text: String?) {
        // The folder is made on first write. Deleting a missing file does nothing.
        if (text == null) File(dir, key).delete() else File(dir, key).apply { dir.mkdirs() }.writeText(text)
    }
}

class ShelfSerializer(val gson: Gson) {
    fun <T : Any> read(text: String, type: KClass<T>): T? = gson.fromJson(text, type.java)
    fun write(value: Any): String = gson.toJson(value)
}
