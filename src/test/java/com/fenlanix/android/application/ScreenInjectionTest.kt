package com.fenlanix.android.application

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import javax.inject.Inject

/**
 * Every activity and fragment of the build that asks for injection gets all its @Inject fields from
 * the application's injector (a screen left out of the component would crash when it opens).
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
        return listOf("com/fenlanix", "unnamed").flatMap { File(root, it).walk().toList() }
            .filter { it.name.endsWith(".class") && '$' !in it.name }
            .mapNotNull {
                val name = it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')
                try { Class.forName(name, false, javaClass.classLoader) } catch (e: Throwable) { null }
            }
            .filter {
                (Activity::class.java.isAssignableFrom(it) || Fragment::class.java.isAssignableFrom(it)) &&
                    !Modifier.isAbstract(it.modifiers) && injectedFields(it).isNotEmpty()
            }
    }

    private fun injectedFields(cls: Class<*>): List<Field> =
        generateSequence(cls) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Inject::class.java) }
            .onEach { it.isAccessible = true }
            .toList()
}
