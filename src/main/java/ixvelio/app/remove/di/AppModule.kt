package ixvelio.app.remove.di

import org.koin.dsl.module

val appModule = module {
}
