package ixvelio.app.remove.screen.picker

class PickerState
