package com.fenlanix.android.application

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import javax.inject.Inject

/**
 * Every activity and fragment of the build (compiled from target/src-main or stubs/android, in any package) that asks
 * for injection (it or a class it extends calls AndroidInjection/AndroidSupportInjection/InjectionHelper.inject, or it
 * has @Inject fields) has an injector in the application's component that sets all its @Inject fields (a screen left
 * out of the component would crash when it opens).
 */
@RunWith(RobolectricTestRunner::class)
class ScreenInjectionTest {

    @Test
    fun everyScreenOfTheBuildGetsItsFields() {
        val app = ApplicationProvider.getApplicationContext<ZSBaseApplication>()
        val injector = app.androidInjector() as dagger.android.DispatchingAndroidInjector<Any>
        val faults = mutableListOf<String>()
        for (cls in screens()) {
            val screen: Any = if (Activity::class.java.isAssignableFrom(cls)) {
                Robolectric.buildActivity(cls.asSubclass(Activity::class.java)).get()
            } else {
                cls.getDeclaredConstructor().newInstance()
            }
            if (!injector.maybeInject(screen)) {
                faults += "${cls.name}: no injector in DaggerApplicationComponent"
                continue
            }
            injectedFields(cls).filter { it.get(screen) == null }
                .forEach { faults += "${cls.name}.${it.name} (${it.type.simpleName}) is null" }
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }

    private fun screens(): List<Class<*>> {
        val root = File("target/classes")
        return root.walk().filter { it.name.endsWith(".class") && '$' !in it.name && ofTheBuild(it) }
            .mapNotNull {
                val name = it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
                try { Class.forName(name, false, javaClass.classLoader) } catch (e: Throwable) { null }
            }
            .filter {
                listOf(Activity::class.java, Fragment::class.java, android.app.Fragment::class.java).any { s -> s.isAssignableFrom(it) } &&
                    !Modifier.isAbstract(it.modifiers) && (injectedFields(it).isNotEmpty() || callsInject(it))
            }.toList()
    }

    /** The class file was compiled from the build's sources (its SourceFile stands in the compiled source tree). */
    private fun ofTheBuild(classFile: File): Boolean {
        val dir = classFile.parentFile.relativeTo(File("target/classes")).path
        val trees = listOf("target/src-main", "stubs/android").filter { File(it, dir).isDirectory }
        if (trees.isEmpty()) return false
        var source: String? = null
        ClassReader(classFile.readBytes()).accept(object : ClassVisitor(Opcodes.ASM9) {
            override fun visitSource(file: String?, debug: String?) { source = file }
        }, ClassReader.SKIP_CODE)
        return source != null && trees.any { File(it, "$dir/$source").isFile }
    }

    /** The class or one it extends calls an injection entry point. */
    private fun callsInject(cls: Class<*>): Boolean = generateSequence(cls) { it.superclass }.any { c ->
        val bytes = c.classLoader?.getResourceAsStream(c.name.replace('.', '/') + ".class")?.use { it.readBytes() }
            ?: return@any false
        var calls = false
        ClassReader(bytes).accept(object : ClassVisitor(Opcodes.ASM9) {
            override fun visitMethod(access: Int, name: String?, desc: String?, sig: String?, ex: Array<out String>?) =
                object : MethodVisitor(Opcodes.ASM9) {
                    override fun visitMethodInsn(op: Int, owner: String, name: String, desc: String, itf: Boolean) {
                        if (name == "inject" && owner in INJECTORS) calls = true
                    }
                }
        }, 0)
        calls
    }

    private fun injectedFields(cls: Class<*>): List<Field> =
        generateSequence(cls) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Inject::class.java) }
            .onEach { it.isAccessible = true }
            .toList()

    private companion object {
        val INJECTORS = setOf("dagger/android/AndroidInjection", "dagger/android/support/AndroidSupportInjection", "unnamed/InjectionHelper")
    }
}
