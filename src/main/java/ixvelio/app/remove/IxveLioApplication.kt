package ixvelio.app.remove

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import ixvelio.app.remove.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class IxveLioApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@IxveLioApplication)
            modules(appModule)
        }
    }

    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {
        @JvmField
        var instance: IxveLioApplication? = null

        @JvmStatic
        fun appContext(): Context = instance!!.applicationContext
    }
}
