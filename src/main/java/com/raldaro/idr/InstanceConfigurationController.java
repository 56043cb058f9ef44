/*
 * Spring MVC controller under /instance for managing the configurations of remote instances. Every
 * handler delegates to InstanceConfigurationService. The save and update handlers take the acting
 * user's id from the "userDetails" attribute of the session inherited from
 * AbstractPermissionController and pass it on. isInstanceExists turns the service's RequestStatus
 * into a plain boolean. deleteInstanceConfiguration first asks whether a data migrator job uses
 * the instance and refuses the delete if so. Responses are written as bodies by @ResponseBody
 * rather than resolved as views.
 */
package com.raldaro.idr;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.helper.InstanceConfigurationService;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.AbstractPermissionController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/instance")
public class InstanceConfigurationController extends AbstractPermissionController
{
    /**
     * Injected by Spring; every endpoint forwards to it.
     */
    @Autowired
    private InstanceConfigurationService instanceConfigurationService;

    @PostMapping(value = "/saveInstanceConfiguration.erwin")
    @ResponseBody
    public RequestStatus saveInstanceConfiguration(@RequestBody InstanceConfiguration instanceConfiguration)
    {
        // Requires a logged-in session holding a UserDetails under "userDetails"; only its user id
        // reaches the service, which records it with the save.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        return instanceConfigurationService.saveInstanceConfiguration(instanceConfiguration, userDetails.getUserId());
    }

    @GetMapping(value = "/getAllInstanceConfigurations.erwin")
    @ResponseBody
    public List<InstanceConfiguration> getAllInstanceConfigurations()
    {
        // Returns the list as the service gives it, with no filtering or paging here.
        return instanceConfigurationService.getAllInstanceConfigurations();
    }

    @GetMapping(value = "/getInstanceConfiguration.erwin")
    @ResponseBody
    public InstanceConfiguration getInstanceConfiguration(@RequestParam(name = "instanceId") Long instanceId)
    {
        // instanceId is a required request parameter; a missing or non-numeric value is rejected
        // by Spring before this method runs.
        return instanceConfigurationService.getInstanceConfiguration(instanceId);
    }

    @PostMapping(value = "/updateInstanceConfiguration.erwin")
    @ResponseBody
    public RequestStatus updateInstanceConfiguration(@RequestBody InstanceConfiguration instanceConfiguration,
            @RequestParam(name = "updateType") String updateType)
    {
        // updateType is passed on unchanged; the service decides which fields it updates.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        return instanceConfigurationService.updateInstanceConfiguration(instanceConfiguration, userDetails.getUserId(), updateType);
    }

    @GetMapping(value = "/isInstanceExists.erwin")
    @ResponseBody
    public boolean isInstanceExists(@RequestParam(name = "name") String name,
            @RequestParam(name = "instanceId") String instanceId)
    {
        // Reports true only for a non-null, successful status; a null status or a failed one both
        // read as "does not exist".
        boolean exists = false;
        // instanceId is a required String parameter here, unlike the Long ids of the other
        // endpoints, and is handed to the service as text.
        RequestStatus exist = instanceConfigurationService.isInstanceExists(name, instanceId);
        if (exist != null && exist.isRequestSuccess())
        {
            exists = true;
        }
        return exists;
    }

    @GetMapping(value = "/deleteInstanceConfiguration.erwin")
    @ResponseBody
    public RequestStatus deleteInstanceConfiguration(@RequestParam(name = "instanceId") Long instanceId)
    {
        // The usage check comes first so that an instance still used by a data migrator job is
        // never removed.
        boolean isInstanceUsed = instanceConfigurationService.isInstanceUsedInDataMigratorJob(instanceId);
        if (isInstanceUsed)
        {
            // The session is read only on this refusal path, to pick the user's language for the
            // message.
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            // The refusal is a failed RequestStatus carrying the localized message text, so the
            // client gets the reason without an exception being raised.
            return new RequestStatus(false, LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
                    "com.ads.applicationexport.scheduledjobs.instancesgrid.instanceusedindatamigratorjob"));
        }
        // Delete runs only when no data migrator job uses the instance.
        return instanceConfigurationService.deleteInstanceConfiguration(instanceId);
    }

    @GetMapping(value = "/pingInstance.erwin")
    @ResponseBody
    public RequestStatus pingInstance(@RequestParam(name = "instanceURL") String instanceURL,
            @RequestParam(required = false, name = "token") String token, @RequestParam(required = false, name = "instanceId") Long instanceId)
    {
        // token and instanceId are optional and reach the service as null when absent, so a ping
        // can target an unsaved URL.
        return instanceConfigurationService.pingInstance(instanceURL, token, instanceId);
    }
}
