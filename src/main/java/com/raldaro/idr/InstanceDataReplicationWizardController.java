/*
 * Spring MVC controller under /IDRWizard that feeds the instance data replication wizard. The tree
 * endpoints call InstanceDataReplicationWizardHelper and return the result's toString() as the
 * response body. The options endpoint builds a new IDRJobOptions on each call, so its fields carry
 * whatever defaults the constructor sets.
 */
package com.raldaro.idr;

import com.raldaro.idr.helper.InstanceDataReplicationWizardHelper;
import com.raldaro.idr.vo.IDRJobOptions;
import com.security.AbstractPermissionController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/IDRWizard")
public class InstanceDataReplicationWizardController extends AbstractPermissionController
{
    /**
     * Injected by Spring; it builds all the tree data served here.
     */
    @Autowired
    private InstanceDataReplicationWizardHelper wizardHelper;

    @GetMapping(value = "/getTreeDataForSelection.erwin")
    @ResponseBody
    public String getTreeDataForSelection(@RequestParam(name = "nodeKey") String nodeKey)
    {
        // nodeKey names the tree node whose children are requested; it is passed to the helper
        // unchanged.
        return wizardHelper.getDataForSelection(nodeKey).toString();
    }

    @GetMapping(value = "/getModulesForTree.erwin")
    @ResponseBody
    public String getModulesForTree()
    {
        // Takes no parameters, so the module list depends only on what the helper returns.
        return wizardHelper.getModulesForTree().toString();
    }

    /**
     * Returns default export options for the IDR wizard.
     */
    @GetMapping(value = "/getSelectionTreeExportOptions.erwin")
    @ResponseBody
    public IDRJobOptions getSelectionTreeExportOptions()
    {
        // Nothing is stored or read from the session; every request gets a new object.
        return new IDRJobOptions();
    }
}
