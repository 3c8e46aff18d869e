package brush

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.editor.brushview.BrushDrawingView
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView
import ixvelio.app.remove.screen.editor.brushview.RestoreDrawingView

class SnapEditPadCallback(val view: IxveLioPadView?) {
    fun onActionsChanged(state: BrushState) {
        view?.findViewById<BrushDrawingView>(R.id.vIxveLio)?.apply {
            history = state
            setBrushActions(state.brushActions())
        }
        view?.findViewById<RestoreDrawingView>(R.id.restoreDrawingView)?.setBrushActions(state.restoreActions())
    }
}
