package app.video.enhance

import event.UiEvent

object TaskCancelledEvent : UiEvent

object DownloadFailedEvent : UiEvent
